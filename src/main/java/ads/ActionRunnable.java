/*
 * Runs one of several deferred actions, chosen by an integer type code, against a single target
 * object: reloading an interstitial or rewarded ad, crediting a pending ad reward into game
 * credit, invalidating a menu, loading emoji font metadata, forwarding to ad SDK static hooks, and
 * recreating an activity. The target's runtime class must match what the chosen case casts it to,
 * or run() throws ClassCastException. Case 2 reads the static AdManager.pendingReward and adds to
 * Painter.totalCredit, so it shares state with the ad listeners that set the reward.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.s_2;

import brabelio.worklads.MyApp;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;

import common.RunTarget;

import app.game.GameEngine;

import recreate.ActivityRestarter;
import recreate.RecreationCallbacks;

import app.tasks.TaskRunnable;
import tasks.TypedCallback;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class ActionRunnable implements Runnable {
    /**
     * Cast inside run() to whatever class the case for type expects; holding the wrong class fails
     * only when the task runs.
     */
    public final Object target;
    /**
     * Selects the switch case in run(); codes other than 0 to 10 reach the default branch.
     */
    public final int type;

    public ActionRunnable(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                // Here the target is a TypedCallback whose own target field holds the AdManager
                // whose interstitial is reloaded.
                final TypedCallback typedCallback = (TypedCallback) this.target;
                ((AdManager) typedCallback.target).interstitialAd.loadAd();
                break;
            // Posted by RewardedAdListener.onAdLoadFailed after its backoff delay, so this retries
            // the rewarded ad load.
            case 1:
                ((RewardedAdListener) this.target).manager.rewardedAd.loadAd();
                break;
            case 2:
                final MyApp myApp = (MyApp) this.target;
                myApp.getClass();
                // Each pending reward unit adds 100 credit, so a pendingReward of 5 adds 500.
                // pendingReward is not cleared in this case; AdManager.setRewardState resets it to
                // 0.
                if (AdManager.pendingReward > 0L) {
                    Painter.totalCredit += AdManager.pendingReward * 100L;
                    GameEngine.saveState(myApp, GameSession.prefs);
                    MyApp.playIfIdle(3);
                    break;
                }
                break;
            case 3:
                ((androidx.activity.g_2) this.target).invalidateMenu();
                break;
            case 4: {
                // Fetches font info, builds a Typeface plus a memory-mapped font buffer, and hands
                // the resulting MetadataRepo to the loader's callback j.
                final s_2 loader = (s_2) this.target;
                final Object lock = loader.f;
                synchronized (lock) {
                    // When no callback j is set, the task returns before fetching anything.
                    if (loader.j == null) {
                        return;
                    }
                }
                try {
                    final FontsContractCompat.FontInfo fontResult = loader.b();
                    final int status = fontResult.getResultCode();
                    if (status == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        final Object statusLock = loader.f;
                        synchronized (statusLock) {
                        }
                    }
                    // Any status other than OK lands in the outer catch, which reports it to the
                    // callback.
                    if (status != FontsContractCompat.Columns.RESULT_CODE_OK) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    MetadataRepo repo;
                    try {
                        // The inner catch ends the trace section before rethrowing, and the line
                        // after it ends the section on success, so the section is closed on both
                        // paths.
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        final FontRequestEmojiCompatConfig.FontProviderHelper helper = loader.d;
                        final Context context = loader.b;
                        helper.getClass();
                        // Both the Typeface and the mapped buffer are required by
                        // MetadataRepo.create; a null for either throws, and the outer catch
                        // reports it.
                        final Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, new FontsContractCompat.FontInfo[]{fontResult}, 0);
                        final ByteBuffer buffer = TypefaceCompatUtil.mmap(loader.b, null, fontResult.getUri());
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        repo = MetadataRepo.create(typeface, buffer);
                    } catch (Throwable t) {
                        TraceCompat.endSection();
                        throw t;
                    }
                    TraceCompat.endSection();
                    final Object doneLock = loader.f;
                    // j is read again under the same lock f as the early check, and a null
                    // callback means the repo is dropped without delivery.
                    synchronized (doneLock) {
                        final EmojiCompat.MetadataRepoLoaderCallback callback = loader.j;
                        if (callback != null) {
                            callback.onLoaded(repo);
                        }
                    }
                    // loader.a() runs after success here and after failure in the catch below, so
                    // it is called on every path that gets past the early return.
                    loader.a();
                } catch (Throwable t) {
                    // Catches the non-OK status error, the unable-to-open error and any failure
                    // from the font calls, and passes each to onFailed.
                    final Object errorLock = loader.f;
                    synchronized (errorLock) {
                        final EmojiCompat.MetadataRepoLoaderCallback callback = loader.j;
                        if (callback != null) {
                            callback.onFailed(t);
                        }
                    }
                    loader.a();
                }
                break;
            }
            // Cases 5 through 9 only forward the target to static methods on the ad SDK classes.
            case 5:
                AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.target);
                break;
            case 6:
                com.applovin.exoplayer2.ui.b_2.b((com.applovin.exoplayer2.ui.b_2) this.target);
                break;
            case 7:
                MessagingServiceImpl.c((AppLovinCommunicatorMessage) this.target);
                break;
            case 8:
                MaxNativeAdView.c((MaxNativeAdView) this.target);
                break;
            case 9:
                MaxAdPlacer.c((MaxAdPlacer) this.target);
                break;
            case 10: {
                final Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    final int sdk = Build.VERSION.SDK_INT;
                    // From API 28 up, a plain recreate() is used with no reflection.
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        final boolean legacy = sdk == 26 || sdk == 27;
                        final Method relaunch = ActivityRestarter.relaunchMethod;
                        // On API 26 and 27 the reflected relaunch method must exist, and below 28
                        // at least one of the stop methods must exist; otherwise execution drops
                        // to the plain recreate() at the end.
                        if ((!legacy || relaunch != null) && (ActivityRestarter.stopMethod != null || ActivityRestarter.altStopMethod != null)) {
                            try {
                                // Token and thread are read reflectively from the activity; if
                                // either is null, or any reflection call throws, the plain
                                // recreate() after this block is used.
                                final Object token = ActivityRestarter.tokenField.get(activity);
                                if (token != null) {
                                    final Object thread = ActivityRestarter.threadField.get(activity);
                                    if (thread != null) {
                                        final Application application = activity.getApplication();
                                        // The watcher is registered and a type 5 TaskRunnable
                                        // carrying the token is posted before the recreate, so
                                        // that task is queued ahead of the recreation.
                                        final RecreationCallbacks watcher = new RecreationCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(watcher);
                                        final Handler handler = ActivityRestarter.mainHandler;
                                        handler.post(new TaskRunnable(watcher, token, 5));
                                        try {
                                            if (sdk != 26 && sdk != 27) {
                                                activity.recreate();
                                            } else {
                                                // On API 26 and 27 the activity is relaunched
                                                // through the reflected method on the thread object
                                                // with this fixed argument list instead of
                                                // recreate().
                                                relaunch.invoke(thread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            }
                                        } finally {
                                            // Posted in finally so the type 6 task with the
                                            // application and watcher is queued even when recreate
                                            // or invoke throws.
                                            handler.post(new TaskRunnable(application, watcher, 6));
                                        }
                                        // Returning here skips the fallback recreate(), so the
                                        // activity is recreated only once.
                                        return;
                                    }
                                }
                            } catch (Throwable t) {
                                // fall back to a plain recreate below
                            }
                        }
                        activity.recreate();
                    }
                }
                break;
            }
            default:
                ((RunTarget) this.target).getClass();
                break;
        }
    }
}
