// Stand-in for MAX's rewarded ad.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxRewardedAd extends MaxAdNetwork {
    private MaxRewardedAd(final String unitId) {
        super(unitId);
    }

    /**
     * Ignores the activity and builds a new ad on each call, unlike MAX, which keeps one per ad
     * unit id.
     */
    public static MaxRewardedAd getInstance(final String unitId, final Activity activity) {
        return new MaxRewardedAd(unitId);
    }
}
