// Stand-in for the MAX ad network: each load serves an ad unless a test set failNextLoads; reports come through the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdNetwork {
    /** How many of the next loads (of any ad) fail with no fill; set by a test. */
    public static int failNextLoads;
    private final String unitId;
    private MaxAdListener listener;
    private boolean ready;

    MaxAdNetwork(final String unitId) {
        this.unitId = unitId;
    }

    public void setListener(final MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextLoads > 0) {
                failNextLoads--;
                listener.onAdLoadFailed(unitId, new MaxError(204, "No fill"));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(unitId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad, which the person then closes; does nothing when none is ready. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        final MaxAd ad = new MaxAd(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
