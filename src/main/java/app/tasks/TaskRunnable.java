/*
 * Runs one of several deferred actions picked by kind, each using a target and a payload of the
 * types that kind expects. Most kinds make one call, such as handing a typeface or value to a
 * receiver, loading emoji metadata, recording a token or unregistering lifecycle callbacks. Kind 3
 * is a game frame loop: it posts itself on the session's main handler every 20 ms and lays out the
 * bottom button strip on its first frame. On later frames it advances the game phase, draws into a
 * shared canvas and shows the bitmap in an ImageView target. Kinds outside 0 to 6 stop an activity
 * through a reflected method.
 */
package app.tasks;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import brabelio.worklads.MyApp;
import brabelio.worklads.R;

import ads.AdManager;
import ads.GameSession;
import ads.Painter;
import browser.CallbackHolder;
import data.Catalog;
import fonts.EmojiConfigLoader;
import app.game.GameEngine;
import recreate.RecreationCallbacks;
import recreate.ActivityRestarter;
import widget.TypefaceReceiver;

import java.text.NumberFormat;

public final class TaskRunnable implements Runnable {
    /**
     * Receiver of the action for most kinds; for kind 4 it is the Bundle passed along, and for
     * kind 3 the ImageView the frame is shown in.
     */
    public final Object target;
    public final int kind;
    /**
     * Argument for the action; for kind 3 it is the app object that supplies the message view, ad
     * manager and strings.
     */
    public final Object payload;

    public TaskRunnable(int kind, Object payload, Object target, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public TaskRunnable(Object target, Object other, int i) {
        this.kind = i;
        this.payload = other;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            // The typeface payload is delivered only when the loader has a callback set.
            EmojiConfigLoader loader = (EmojiConfigLoader) this.target;
            Object callback = loader.callback;
            if (callback != null) {
                ((TypefaceReceiver) callback).applyTypeface((Typeface) this.payload);
            }
        } else if (i == 1) {
            ((ValueConsumer) this.target).accept(this.payload);
        } else if (i == 2) {
            // Any Throwable from opening or parsing the font asset goes to onFailed, so the loader
            // callback hears of either success or failure.
            EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.target;
            try {
                Context context = (Context) this.payload;
                loaderCallback.onLoaded(MetadataRepo.create(context.getAssets(), "NotoColorEmojiCompat.ttf"));
            } catch (Throwable t) {
                loaderCallback.onFailed(t);
            }
        } else if (i == 3) {
            // Game frame loop: reschedules itself every 20 ms while a session is active
            if (GameSession.versionName == null) {
                return;
            }
            // The next frame is posted before any work is done, so the loop keeps running through
            // early returns. It stops only when a later run finds versionName null.
            GameSession.mainHandler.postDelayed(this, 20);
            Rect[] array = Painter.buttonRects;
            MyApp bridge = (MyApp) this.payload;
            // A null button array marks the first frame: it does setup only and returns without
            // drawing.
            if (array == null) {
                GameSession.startTime = SystemClock.elapsedRealtime();
                bridge.messageView.setVisibility(View.INVISIBLE);
                bridge.messageView.setText("");
                Painter.buttonRects = new Rect[3];
                // Each category's random range is set to the number of item names in it.
                MyApp.InitializeGame(Catalog.categoryCount);
                i = 0;
                while (i < Catalog.categoryCount) {
                    MyApp.SetRandMaximum(i, Catalog.itemNames[i].length);
                    i++;
                }
                // Adding 0.5 before the int cast rounds the strip height; layoutLeft is 9/8 of it,
                // so a height of 96 gives 108 and, on a 1080-pixel-wide canvas, a middle button
                // from 108 to 972.
                Painter.pageHeight = (int) (GameSession.resources.getDimension(R.dimen.button_strip_height) + 0.5f);
                Painter.layoutLeft = Painter.pageHeight * 9 / 8;
                Painter.scaleX = Painter.scale;
                GameSession.areaBottom = Painter.canvasSize.y - Painter.pageHeight;
                // With scaleX 2, overlap is 12, so the left button ends 12 pixels past layoutLeft.
                final int overlap = Math.round(Painter.scaleX * 6.0f);
                // The three buttons share the bottom strip. The left and right rectangles each
                // extend overlap pixels into the middle one.
                Painter.buttonRects[0] = new Rect(Painter.layoutLeft, GameSession.areaBottom, Painter.canvasSize.x - Painter.layoutLeft, Painter.canvasSize.y);
                Painter.buttonRects[1] = new Rect(0, GameSession.areaBottom, overlap + Painter.layoutLeft, Painter.canvasSize.y);
                Painter.buttonRects[2] = new Rect(Painter.canvasSize.x - Painter.layoutLeft - overlap, GameSession.areaBottom, Painter.canvasSize.x, Painter.canvasSize.y);
                Painter.playedFrames = 0;
                Painter.frameTime = GameSession.totalTime;
                return;
            }
            // Elapsed time is recomputed from startTime on each frame, and this millisecond count
            // drives every timed effect below.
            GameSession.totalTime = SystemClock.elapsedRealtime() - GameSession.startTime;
            final AdManager adManager = bridge.adManager;
            Painter.canvas.drawColor(Color.BLACK);
            // Adding 0.5 before truncating rounds the widths; with scale 2, outline width is 10
            // and shadow width is 6, since 6.5 truncates to 6.
            Painter.outlineWidth = (int) (5 * Painter.scale + 0.5f);
            Painter.outlineColor = Painter.applyAlpha(-2448096);
            Painter.shadowWidth = (int) (3 * Painter.scale + 0.5f);
            Painter.shadowColor = Painter.applyAlpha(-14513374);
            switch (GameEngine.phase) {
                case 0:
                    // 180 * 11 / 18 is 110, so offset is about 110 * scale. For example, a scale
                    // of 2 gives 220.
                    int offset = (int) (Painter.scale * 180.0f * 11.0f / 18.0f + 0.5f);
                    // The symbol set advances every 300 ms and wraps after four; at 1000 ms,
                    // 1000/300 is 3, so set 3 is drawn.
                    long symbolSet = GameSession.totalTime / 300L % 4L;
                    Point point = Painter.centerPoint;
                    GameEngine.drawSymbol(point.x - offset, point.y - offset, 180, symbolSet == 0L ? "\ud83d\udd75" : symbolSet == 1L ? "\ud83d\udc66" : symbolSet == 2L ? "\ud83e\udd39" : "\ud83e\udd21");
                    GameEngine.drawSymbol(point.x + offset, point.y - offset, 180, symbolSet == 0L ? "\ud83e\uddde" : symbolSet == 1L ? "\ud83d\udc67" : symbolSet == 2L ? "\ud83e\udddd" : "\ud83d\udc7b");
                    GameEngine.drawSymbol(point.x - offset, point.y + offset, 180, symbolSet == 0L ? "\ud83e\udd34" : symbolSet == 1L ? "\ud83d\udc74" : symbolSet == 2L ? "\ud83d\udc73" : "\ud83d\udc79");
                    GameEngine.drawSymbol(point.x + offset, point.y + offset, 180, symbolSet == 0L ? "\ud83d\udc78" : symbolSet == 1L ? "\ud83d\udc75" : symbolSet == 2L ? "\ud83e\uddd5" : "\ud83d\udc7d");
                    // Bit 1024 of totalTime flips every 1024 ms, alternating between the two
                    // texts.
                    GameEngine.drawMarkedText((GameSession.totalTime & 1024) > 0 ? GameSession.versionName : GameSession.appLabel, false);
                    MyApp.playIfIdle(0);
                    // After 2.5 seconds the intro ends: the board is laid out, frame and touch
                    // state are reset, and the new phase 2 takes effect from the next frame.
                    if (GameSession.totalTime > 2500) {
                        bridge.showMessage(bridge.getString(R.string.welcome), GameEngine.getPlayerSide(), true);
                        GameEngine.layoutBoard();
                        Painter.playedFrames = 0;
                        Painter.frameTime = GameSession.totalTime;
                        Painter.isDirty = false;
                        GameSession.touchActive = false;
                        GameSession.touchMoved = false;
                        GameEngine.pendingAction = 3;
                        MyApp.playIfIdle(5);
                        GameEngine.phase = 2;
                        break;
                    }
                    break;
                case 1:
                    GameEngine.onTick(bridge, adManager, true);
                    GameEngine.drawMarkedText(bridge.getString(R.string.paused), true);
                    break;
                case 2:
                    // The index is 0 to 101, so musicIds needs at least 102 entries.
                    final int track = Catalog.musicIds[GameSession.random.nextInt(102)];
                    // A new random track is started only when no player exists or the current one
                    // has stopped, so each track plays to its end; the old player is released
                    // first, and a null from MediaPlayer.create leaves no music until a later
                    // frame.
                    if (GameSession.musicEffectOn) {
                        if (GameSession.player == null || (!GameSession.player.isPlaying())) {
                            if (GameSession.player != null) {
                                GameSession.stopMusic();
                                GameSession.player.release();
                                GameSession.player = null;
                            }
                            GameSession.player = MediaPlayer.create(bridge, track);
                            if (GameSession.player != null) {
                                GameSession.player.start();
                            }
                        }
                    } else {
                        // With music off, stopMusic is called on every frame.
                        GameSession.stopMusic();
                    }
                    GameEngine.onTick(bridge, adManager, GameSession.touchActive);
                    // totalTime is shown in thousands with locale grouping. For example, 1234567
                    // becomes "1,234" in a US locale.
                    final String timeText = bridge.getString(R.string.time_label)
                            + " " + NumberFormat.getNumberInstance().format(GameSession.totalTime / 1000L) + " "
                            + bridge.getString(R.string.seconds);
                    // The second argument is true only while credit is negative.
                    GameEngine.drawMarkedText((GameSession.totalTime & 1024) > 0 ? timeText : GameEngine.formatMoney(Painter.totalCredit), Painter.totalCredit < 0L);
                    break;
                default:
                    break;
            }
            // Only the two side buttons get frames and glyphs here; the middle rectangle is not
            // drawn.
            Painter.drawFrame(Painter.buttonRects[1], false);
            Painter.drawFrame(Painter.buttonRects[2], false);
            Painter.setTextSize(52);
            Painter.setTextColor(Color.RED);
            Painter.drawText(Painter.buttonRects[1].centerX(), Painter.buttonRects[1].centerY(), 0, 0, "\u24d8");
            Painter.drawText(Painter.buttonRects[2].centerX(), Painter.buttonRects[2].centerY(), 0, 0, "\u2606");

            final ConnectivityManager connMgr = (ConnectivityManager)
                    bridge.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or a missing active network counts as disconnected,
            // and the offline message is shown again on every frame while that lasts.
            final NetworkInfo networkInfo = (connMgr != null) ? connMgr.getActiveNetworkInfo() : null;
            final boolean disconnected = (networkInfo == null) || (!networkInfo.isConnectedOrConnecting());
            if (disconnected) {
                bridge.showMessage(bridge.getString(R.string.offline), GameEngine.getPlayerSide(), false);
            }
            // The finished canvas bitmap is handed to the target view, so for kind 3 the target
            // has to be an ImageView.
            final ImageView drawingArea = (ImageView) target;
            drawingArea.setImageBitmap(Painter.canvasBitmap);
        } else if (i == 4) {
            // The roles are swapped here: payload holds the callback and target is the Bundle
            // passed on.
            CallbackHolder holder = (CallbackHolder) payload;
            holder.callback.onMessageChannelReady((Bundle) target);
        } else if (i == 5) {
            RecreationCallbacks callbacks = (RecreationCallbacks) target;
            // Stores the payload as the current token without checking its type.
            callbacks.currentToken = payload;
        } else if (i == 6) {
            // Detaches the callbacks from the application so they get no further activity events.
            Application app = (Application) target;
            RecreationCallbacks callback = (RecreationCallbacks) payload;
            app.unregisterActivityLifecycleCallbacks(callback);
        } else {
            try {
                Object activity = payload;
                Object activityThread = target;
                // The alternate stop method, when present, takes an extra reason string; otherwise
                // the two-argument form is used.
                if (ActivityRestarter.altStopMethod != null) {
                    ActivityRestarter.altStopMethod.invoke(activityThread, activity, false, "AppCompat recreation");
                    return;
                }
                ActivityRestarter.stopMethod.invoke(activityThread, activity, false);
            } catch (RuntimeException e) {
                // Only an exception of exactly RuntimeException whose message starts with this
                // stop-failure text is rethrown; subclasses and other messages are dropped
                // silently.
                if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                    throw e;
                }
            } catch (Throwable t) {
                // Method.invoke wraps an exception thrown by the stop method in
                // InvocationTargetException, so such failures reach this log instead of the
                // rethrow above.
                Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
            }
        }
    }
}
