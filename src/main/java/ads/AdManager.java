/*
 * Keeps one activity's ad objects and the static reward state shared by the ad listeners and
 * DelayedTask. The constructor only decides whether to start the ad SDK; the banner, interstitial
 * and rewarded fields are filled in later by AdInitCallback.
 */
package ads;

import android.app.Activity;
import android.provider.Settings;
import android.widget.LinearLayout;

import brabelio.worklads.R;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;


public final class AdManager {
    /**
     * Set only when the SDK is started, and appended to the spoken and shown reward message.
     */
    public static String rewardLabel;
    /**
     * Set by DelayedTask, credited at 100 per unit by ActionRunnable case 2, and reset to 0 by
     * setRewardState.
     */
    public static long pendingReward;
    public static boolean rewardReady;
    public static long lastShowTime;
    public final LinearLayout bannerContainer;
    /**
     * Exponent for the rewarded ad retry backoff; a successful load resets it to 0.
     */
    public int retryCount;
    public final boolean isTestLab;
    public MaxInterstitialAd interstitialAd;
    public MaxRewardedAd rewardedAd;
    public int pendingCount;
    /**
     * Run by DelayedTask right after a reward is computed; it may be null.
     */
    public final ActionRunnable callback;
    /**
     * Assigned in the SDK initialization callback, and null until then.
     */
    public volatile MaxAdView bannerView;

    public AdManager(final Activity activity, final ActionRunnable callback) {
        this.pendingCount = 0;
        this.retryCount = 0;
        this.isTestLab = "true".equals(Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"));
        this.bannerContainer = activity.findViewById(R.id.banner_container);
        this.callback = callback;
        // On a test lab device the SDK is never started, so all ad fields stay null.
        if (this.isTestLab) {
            return;
        }
        // The SDK starts only when launchCount is at least 2, or at least 5 whole minutes have
        // passed since firstLaunchTime. For example, 299999 ms divides down to 4 and is too soon.
        if (GameSession.launchCount >= 2L || (System.currentTimeMillis() - GameSession.firstLaunchTime) / 60000L >= 5L) {
            AdManager.rewardLabel = activity.getString(R.string.money_unit);
            AdSettings.setDataProcessingOptions(new String[0]);
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity, new AdInitCallback(this, activity));
        }
    }

    /**
     * Every call clears pendingReward, whichever flag value is passed.
     */
    public static void setRewardState(final boolean s) {
        AdManager.pendingReward = 0L;
        AdManager.rewardReady = s;
    }
}
