/*
 * Keeps the interstitial ad loaded. A hide, or a display failure handled as a hide, clears the
 * reward state and reloads at once. A failed load posts a delayed retry whose wait grows with the
 * retry count kept on the AdManager target.
 */
package tasks;

import android.os.Handler;

import ads.ActionRunnable;
import ads.AdManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.TimeUnit;

/**
 * The interstitial ad's listener: reloads after each hide or display failure, and retries failed
 * loads with a growing delay. target is the AdManager.
 */
public final class TypedCallback implements MaxAdListener {
    public final Object target;

    public TypedCallback(final int kind, final Object target, final Object activity, final boolean flag) {
        this.target = target;
    }

    /**
     * A successful load resets the backoff, so the next failure waits 2 s again.
     */
    @Override
    public final void onAdLoaded(final MaxAd maxAd) {
        ((AdManager) this.target).retryCount = 0;
    }

    @Override
    public final void onAdDisplayed(final MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(final MaxAd maxAd) {
        AdManager.setRewardState(false);
        ((AdManager) this.target).interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(final MaxAd maxAd) {
    }

    /**
     * The count is raised before use, so the first failure waits 2^1 = 2 s and the second 4 s.
     * From the sixth failure on, min(6, n) holds the wait at 2^6 = 64 s.
     */
    @Override
    public final void onAdLoadFailed(final String s, final MaxError maxError) {
        // exponential backoff, capped at 64 seconds
        final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, ++((AdManager) this.target).retryCount)));
        // new Handler() binds to the calling thread's looper, so the retry runs there after the
        // delay.
        new Handler().postDelayed(new ActionRunnable(this, 0), delayMillis);
    }

    @Override
    public final void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
        onAdHidden(maxAd);
    }
}
