/*
 * Plays two roles whose meaning decides what the two fields hold. As a Transform, both fields must
 * be Strings that are passed with the input to AppLovinAdImpl.b. As the SDK initialization
 * listener, state is the AdManager and context the Activity, and it builds and loads the banner,
 * interstitial and rewarded ads into that manager.
 */
package ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import brabelio.worklads.R;

import com.applovin.impl.ql;
import com.applovin.impl.sdk.ad.AppLovinAdImpl;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import func.Transform;

import tasks.TypedCallback;

public final class AdInitCallback implements Transform, AppLovinSdk.SdkInitializationListener {
    public final Object state;
    public final Object context;

    public AdInitCallback(final Object state, final Object context) {
        this.state = state;
        this.context = context;
    }

    @Override
    public final Object apply(final Object o) {
        // In this role state and context must be Strings and the argument must be a ql.
        return AppLovinAdImpl.b((String) state, (String) context, (ql) o);
    }

    @Override
    public final void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // Reached after AppLovinSdk.initializeSdk completes, which AdManager's constructor starts
        // with this object as listener; the ad fields of the manager stay null until then.
        final AdManager adManager = (AdManager) this.state;
        adManager.getClass();
        final Activity activity = (Activity) context;
        adManager.bannerView = new MaxAdView(activity.getString(R.string.ad_banner_unit), activity);
        adManager.bannerView.setListener(new BannerAdListener(adManager));
        // The banner is 90dp tall when the container is at least that tall, else 50dp; at a
        // density where 90dp is 270px, a 200px container gets 50dp.
        final int dpToPx = AppLovinSdkUtils.dpToPx(activity, 90);
        final int dpToPx2 = AppLovinSdkUtils.dpToPx(activity, 50);
        int height = dpToPx;
        if (adManager.bannerContainer.getHeight() < dpToPx) {
            height = dpToPx2;
        }
        adManager.bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        adManager.bannerView.setBackgroundColor(Color.BLACK);
        adManager.bannerView.loadAd();
        adManager.bannerContainer.addView(adManager.bannerView);
        adManager.interstitialAd = new MaxInterstitialAd(activity.getString(R.string.ad_interstitial_unit), activity);
        // The interstitial listener is a type 1 TypedCallback holding this manager, and
        // ActionRunnable case 0 later reloads through that callback's target.
        adManager.interstitialAd.setListener(new TypedCallback(1, adManager, activity, false));
        adManager.interstitialAd.loadAd();
        adManager.rewardedAd = MaxRewardedAd.getInstance(activity.getString(R.string.ad_rewarded_unit), activity);
        // RewardedAdListener takes over the rewarded ad from here, handling reward payout and
        // retries of failed loads.
        adManager.rewardedAd.setListener(new RewardedAdListener(adManager, activity));
        adManager.rewardedAd.loadAd();
    }
}
