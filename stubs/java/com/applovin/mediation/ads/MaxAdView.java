// Stand-in for MAX's banner view: a FrameLayout that loads from the stand-in network.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final MaxAdNetwork network;

    public MaxAdView(final String unitId, final Activity activity) {
        super(activity);
        this.network = new MaxAdNetwork(unitId);
    }

    public void setListener(final MaxAdViewAdListener listener) {
        network.setListener(listener);
    }

    public void loadAd() {
        network.loadAd();
    }
}
