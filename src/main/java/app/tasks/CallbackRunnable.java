/*
 * Runs one of fourteen numbered actions, or a default, chosen by an integer kind, so a single
 * Runnable class can be posted to handlers or views for many unrelated callers. The constructor
 * stores a target object and the kind, and run casts the target to the type that kind expects and
 * acts on it. Kind 1 reposts itself for each animation frame until its scroll ramp finishes. Kinds
 * 9 and 10 wrap their work in a lock or a pause in change dispatch, and release it in a finally
 * block. A kind outside 0 to 13 falls to the default, which shows a toolbar overflow menu.
 */
package app.tasks;

import fonts.EmojiConfigLoader;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.g_2;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.F_2;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import com.google.android.gms.common.api.internal.W_2;
import com.google.android.gms.common.api.internal.zaar;
import com.google.android.gms.common.api.internal.zabl;
import com.google.android.gms.common.api.internal.zaco;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.appset.zzl;

import appbar.MenuWindowCallback;
import appbar.ToolbarMenuHost;

import menu.MenuModel;

import scroll.EdgeAutoScroller;
import scroll.RampScroller;

import widget.PopupListView;

public final class CallbackRunnable implements Runnable {
    /**
     * The object acted on; its runtime type has to match what kind expects, or the cast in run
     * throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    /**
     * Pairs a target with the branch of run that will handle it; nothing runs until run is called.
     */
    public CallbackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Selects kind 0 whatever int is passed, so an EmojiConfigLoader target goes to the loader
     * branch.
     */
    public CallbackRunnable(EmojiConfigLoader target, int uselessInt) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void run() {
        final Object obj = this.target;
        switch (this.kind) {
            case 0: {
                EmojiConfigLoader loader = (EmojiConfigLoader) obj;
                Object callback = loader.callback;
                return;
            }
            case 1: {
                // Auto-scroll step, run once per animation frame while the helper's animating flag
                // is set.
                final EdgeAutoScroller helper = (EdgeAutoScroller) obj;
                if (!helper.animating) {
                    return;
                }
                final RampScroller ramp = helper.scroller;
                // A pending reset restarts the ramp at the current time; setting deltaTime to that
                // start time also lets the deltaTime check further down pass on the first step.
                if (helper.needsReset) {
                    helper.needsReset = false;
                    long start = AnimationUtils.currentAnimationTimeMillis();
                    ramp.startTime = start;
                    ramp.stopTime = -1L;
                    ramp.deltaTime = start;
                    ramp.stopValue = 0.5f;
                }
                // The ramp is done once a stop time has been set and the ramp-down period after it
                // has passed; for example, stopTime 1000 and rampDownDuration 500 end it after
                // time 1500.
                final boolean finished = ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration;
                if (finished || !helper.shouldAnimate()) {
                    helper.animating = false;
                    return;
                }
                final View targetView = helper.targetView;
                // A single synthetic ACTION_CANCEL makes the view abandon the touch sequence it
                // was tracking; the event is recycled right after use.
                if (helper.needsCancel) {
                    helper.needsCancel = false;
                    final long now = SystemClock.uptimeMillis();
                    final MotionEvent obtain = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    targetView.onTouchEvent(obtain);
                    obtain.recycle();
                }
                if (ramp.deltaTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                final float value = ramp.valueAt(currentAnimationTimeMillis);
                // The time since the previous step is measured and deltaTime advanced, so each
                // frame scrolls only for its own interval.
                final long elapsed = currentAnimationTimeMillis - ramp.deltaTime;
                ramp.deltaTime = currentAnimationTimeMillis;
                // value*4 - 4*value*value equals 4v(1-v), which peaks at 1 when v is 0.5; with v
                // 0.5, 16 ms elapsed and velocityY 2, delta is 32 pixels, truncated toward zero.
                final int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocityY);
                ListViewCompat.scrollListBy(helper.listView, delta);
                // Posting this same runnable for the next frame keeps the loop going until one of
                // the returns above ends it.
                ViewCompat.postOnAnimation(targetView, this);
                return;
            }
            case 2:
                try {
                    g_2.access$001((g_2) this.target);
                    return;
                }
                catch (IllegalStateException ex) {
                    // Only this exact state-loss message is ignored, so a call after state saving
                    // does nothing; any other IllegalStateException is rethrown.
                    if (TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw ex;
                }
            case 3: {
                final F_2 owner = (F_2) obj;
                final int c2 = owner.c;
                final LifecycleRegistry h = owner.h;
                // When c is zero, d is set and ON_PAUSE is sent; ON_STOP follows only if b is also
                // zero, after which f is set. If d was set on an earlier run, ON_STOP can be sent
                // without a new pause.
                if (c2 == 0) {
                    owner.d = true;
                    h.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.b == 0 && owner.d) {
                    h.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.f = true;
                    return;
                }
                return;
            }
            case 4: {
                final MediaView mediaView = (MediaView) obj;
                // The view is rebuilt in order: old children and the old component API are
                // dropped, a fresh media view API is made by the loader for the stored context,
                // attached, and only then initialized with the stored constructor parameters and
                // this view.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            }
            case 5: {
                final zaar connection = (zaar) obj;
                // Passes the value from zai to the object returned by zaj, cancelling its
                // availability-error notifications.
                zaar.zaj(connection).cancelAvailabilityErrorNotifications(zaar.zai(connection));
                return;
            }
            case 6:
                zabl.zay((zabl) obj);
                return;
            case 7:
                ((NonGmsServiceBrokerClient) obj).zab();
                return;
            case 8:
                // Delivers a newly built ConnectionResult with code 4 to the object returned by
                // zae.
                zaco.zae((zaco) obj).zaa(new ConnectionResult(4));
                return;
            case 9: {
                final W_2 lockOwner = (W_2) obj;
                // The lock is taken before W_2.d runs and released in finally, so it is released
                // even if d throws.
                lockOwner.m.lock();
                try {
                    W_2.d(lockOwner);
                    return;
                }
                finally {
                    lockOwner.m.unlock();
                }
            }
            case 10: {
                final ToolbarMenuHost host = (ToolbarMenuHost) obj;
                final MenuWindowCallback callback = host.windowCallback;
                final Menu menu = host.getMenu();
                final MenuModel model;
                // Only a MenuModel can pause change dispatch; other Menu types are refilled
                // without pausing.
                if (menu instanceof MenuModel) {
                    model = (MenuModel) menu;
                } else {
                    model = null;
                }
                if (model != null) {
                    model.stopDispatchingChanges();
                }
                try {
                    menu.clear();
                    // Short-circuit evaluation skips onPreparePanel when onCreatePanelMenu returns
                    // false; if either returns false, the menu is cleared again and left empty.
                    if (!callback.wrapped.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                }
                finally {
                    // Dispatch resumes here even if a callback throws, so the model is not left
                    // paused.
                    if (model != null) {
                        model.startDispatchingChanges();
                    }
                }
            }
            case 11:
                // The default thread priority is set before the wrapped task runs.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                ((Runnable) obj).run();
                return;
            case 12: {
                final zzl client = (zzl) obj;
                final long expiry = client.zza();
                // A value of -1 skips the check; otherwise, once the clock passes it, for example
                // expiry 5000 at time 5001, zze is called with the value from zzb.
                if (expiry != -1L && DefaultClock.getInstance().currentTimeMillis() > expiry) {
                    zzl.zze(zzl.zzb(client));
                    return;
                }
                return;
            }
            case 13: {
                final PopupListView listView = (PopupListView) obj;
                // The pending hover task is cleared before the drawable state is refreshed.
                listView.resolveHoverTask = null;
                listView.drawableStateChanged();
                return;
            }
            // Any kind not matched above, including negative values, shows the overflow menu of a
            // Toolbar target.
            default:
                ((Toolbar) obj).showOverflowMenu();
        }
    }
}
