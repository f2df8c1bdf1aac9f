// Stand-in for MAX's interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxAdNetwork {
    public MaxInterstitialAd(final String unitId, final Activity activity) {
        super(unitId);
    }
}
