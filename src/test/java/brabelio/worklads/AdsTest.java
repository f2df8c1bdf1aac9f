/*
 * Robolectric tests of the ad flow, driven through AppHost on the main looper's virtual clock.
 * They cover the launch gate set by the stored first-launch time and launch count, the banner
 * placed in its container, the periodic notice with its rewarded or interstitial ad, and the
 * growing retry delay. MaxAdNetwork.failNextLoads makes a set number of the next loads fail so
 * that the retry and fallback paths run.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;

import ads.AdManager;
import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import com.applovin.mediation.ads.MaxAdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** No ads on a first launch; the activity made again five minutes on starts the SDK. */
    @Test
    public void adsStartFiveMinutesAfterTheFirstLaunch() {
        AppHost.reset();
        ActivityController<MyApp> controller = AppHost.start();
        AppHost.run(100);
        // A first launch builds the manager but no banner view yet.
        assertNotNull(controller.get().adManager);
        assertNull(controller.get().adManager.bannerView);

        SharedPreferences prefs = GameSession.prefs;
        // Moves the stored first launch 300000 ms (five minutes) into the past, so the recreated
        // activity finds the gate passed.
        prefs.edit().putLong("FIRST_LAUNCH", prefs.getLong("FIRST_LAUNCH", 0L) - 300000L).commit();
        controller.recreate();
        AppHost.run(100);
        assertBanner(controller.get());
        assertEquals(1L, prefs.getLong("LAUNCH_COUNT", 0L));
    }

    /** The notice, then the ad: a rewarded ad closed pays its reward; its reload failing, the interstitial shows next. */
    @Test
    public void periodicAdPaysTheRewardOrShowsTheInterstitial() {
        MyApp app = secondLaunch();
        Painter.playedFrames = 150;
        long credit = Painter.totalCredit;
        // One failing load: the rewarded reload that follows the reward fails, which is what makes
        // the second cycle fall back to the interstitial.
        MaxAdNetwork.failNextLoads = 1;
        adCycle(app);
        // Credit is kept in cents, so dividing the gain by 100 gives whole dollars.
        long amount = (Painter.totalCredit - credit) / 100L;
        String paid = app.getString(R.string.reward_title) + "\n" + app.getString(R.string.reward_amount) + " "
                + amount + " " + app.getString(R.string.money_unit);
        // The reward must be a multiple of 300 dollars between 600 and 2400, which is 2 to 8 steps
        // of 300.
        assertTrue(amount % 300L == 0L && amount >= 600L && amount <= 2400L);
        assertEquals(paid, ShadowToast.getTextOfLatestToast());
        assertEquals(paid, shadowOf(GameSession.speech).getLastSpokenText());
        // The paid credit is already persisted under TOTAL_CREDIT when the toast appears.
        assertEquals(Painter.totalCredit, GameSession.prefs.getLong("TOTAL_CREDIT", 0L));

        AppHost.press(app, 0);
        adCycle(app);
        assertEquals(app.getString(R.string.ad_showing) + "\n" + app.getString(R.string.thanks_watching),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedLoadRetriesAfterAGrowingDelay() {
        MyApp app = secondLaunch();
        retries(app, app.adManager.rewardedAd);
    }

    @Test
    public void interstitialLoadRetriesAfterAGrowingDelay() {
        MyApp app = secondLaunch();
        retries(app, app.adManager.interstitialAd);
    }

    /** A second launch played until the game has begun: the SDK has started. */
    private static MyApp secondLaunch() {
        AppHost.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("brabelio.worklads_preferences", 0)
                .edit().putLong("LAUNCH_COUNT", 1L).commit();
        MyApp app = AppHost.start().get();
        AppHost.run(3000);
        assertBanner(app);
        return app;
    }

    private static void assertBanner(MyApp app) {
        ViewGroup container = app.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        assertSame(app.adManager.bannerView, container.getChildAt(0));
    }

    private static void adCycle(MyApp app) {
        // Sets the counters just short of the notice point, so 20 ms of frames reach it. Tick
        // 6998, 500 ticks later, then reaches the ad itself.
        GameEngine.tickCount = 6498L;
        GameEngine.roundCount = 51L;
        AppHost.run(20);
        assertEquals(app.getString(R.string.ad_notice), shadowOf(GameSession.speech).getLastSpokenText());
        GameEngine.tickCount = 6998L;
        AppHost.run(20);
    }

    /** With the game paused: capped at 64 s, then, a load having reset it, 2, 4 and 8 s. */
    private static void retries(MyApp app, MaxAdNetwork ad) {
        AppHost.press(app, 0);
        // Starts at 6, so the first failure raises it to 7 and waits 2^min(6, 7) = 64 s.
        app.adManager.retryCount = 6;
        retriesAfter(app.adManager, ad, 64L);
        retriesAfter(app.adManager, ad, 2L, 4L, 8L);
    }

    private static void retriesAfter(AdManager ads, MaxAdNetwork ad, long... seconds) {
        // One failing load per listed delay. The retry after the last delay loads successfully.
        MaxAdNetwork.failNextLoads = seconds.length;
        ad.loadAd();
        // Runs the first failure, which posts the first delayed retry.
        AppHost.run(0);
        for (long s : seconds) {
            int failures = ads.retryCount;
            // One millisecond short of the delay, the retry has not run and the count is
            // unchanged.
            AppHost.run(s * 1000L - 1L);
            assertEquals(failures, ads.retryCount);
            // The final millisecond fires the retry, and its outcome changes the count.
            AppHost.run(1);
            assertNotEquals(failures, ads.retryCount);
        }
        // The last retry loaded and reset the count to 0, which is why the second call's delays
        // start again at 2 s.
        assertEquals(0, ads.retryCount);
    }
}
