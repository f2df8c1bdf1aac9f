/*
 * Drives the rewarded ad lifecycle. When the ad is hidden or fails to display, it queues a type 0
 * DelayedTask on the UI thread, with base 300 or 100, clears the reward state and reloads at once.
 * Load failures are retried after an exponential delay through ActionRunnable type 1, and a
 * successful load resets the retry counter.
 */
package ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

public final class RewardedAdListener implements MaxRewardedAdListener {
    public final AdManager manager;
    public final Activity activity;

    public RewardedAdListener(final AdManager adManager, final Activity activity) {
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public final void onAdClicked(final MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
        this.manager.getClass();
        // A display failure uses base 100, a third of the 300 used when the ad is hidden.
        this.activity.runOnUiThread(new DelayedTask(100, this.manager, this.activity, 0));
        AdManager.setRewardState(false);
        this.manager.rewardedAd.loadAd();
    }

    @Override
    public final void onAdDisplayed(final MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(final MaxAd maxAd) {
        this.manager.getClass();
        this.activity.runOnUiThread(new DelayedTask(300, this.manager, this.activity, 0));
        AdManager.setRewardState(false);
        this.manager.rewardedAd.loadAd();
    }

    @Override
    public final void onAdLoadFailed(final String s, final MaxError maxError) {
        // exponential backoff, capped at 64 seconds
        final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, ++this.manager.retryCount)));
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one.
        new Handler().postDelayed(new ActionRunnable(this, 1), delayMillis);
    }

    @Override
    public final void onAdLoaded(final MaxAd maxAd) {
        this.manager.retryCount = 0;
    }

    @Override
    public final void onRewardedVideoCompleted(final MaxAd maxAd) {
    }

    @Override
    public final void onRewardedVideoStarted(final MaxAd maxAd) {
    }

    @Override
    public final void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
    }
}
