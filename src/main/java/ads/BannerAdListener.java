/*
 * Updates the shared reward state from banner events: a click sets rewardReady to true, a load or
 * a load failure sets it to false, and a failed load is retried at once with no delay.
 */
package ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class BannerAdListener implements MaxAdViewAdListener {
    public final AdManager manager;

    public BannerAdListener(final AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onAdClicked(final MaxAd maxAd) {
        manager.getClass();
        AdManager.setRewardState(true);
    }

    @Override
    public final void onAdCollapsed(final MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
    }

    @Override
    public final void onAdDisplayed(final MaxAd maxAd) {
    }

    @Override
    public final void onAdExpanded(final MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(final MaxAd maxAd) {
    }

    @Override
    public final void onAdLoadFailed(final String s, final MaxError maxError) {
        manager.getClass();
        AdManager.setRewardState(false);
        manager.bannerView.loadAd();
    }

    @Override
    public final void onAdLoaded(final MaxAd maxAd) {
        manager.getClass();
        AdManager.setRewardState(false);
    }
}
