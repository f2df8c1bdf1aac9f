/*
 * Handles view clicks by action code: 0 dismisses the Dialog target, 1 opens a fixed web page from
 * the MyApp target through an ACTION_VIEW intent, and any other code passes the native ad target
 * and the clicked view to MaxNativeAdView.b.
 */
package ads;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import brabelio.worklads.MyApp;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ViewClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (this.action) {
            case 0:
                final Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                break;
            case 1:
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/about"));
                ((MyApp) this.target).startActivity(intent);
                break;
            default:
                MaxNativeAdView.b((MaxNativeAd) this.target, view);
                break;
        }
    }
}
