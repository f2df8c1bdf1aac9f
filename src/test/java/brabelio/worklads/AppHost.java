package brabelio.worklads;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import ads.AdManager;
import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import com.applovin.mediation.ads.MaxAdNetwork;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's part of a start, as Android does it around MyApp: the network is connected
 * (Robolectric's default), the audio output reports its rates (ShadowAudioOutput), the activity
 * starts, and the speech engine completes its start-up. Tests share one JVM, so a start first puts
 * the app's static state back as a new process has it.
 */
final class AppHost {
    private AppHost() {
    }

    static ActivityController<MyApp> start() {
        ActivityController<MyApp> controller = Robolectric.buildActivity(MyApp.class).setup();
        shadowOf(GameSession.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return controller;
    }

    /** A new process: the static state as the classes declare it. */
    static void reset() {
        GameSession.startTime = -1;
        GameSession.totalTime = 0;
        GameSession.player = null;
        GameSession.touchActive = false;
        GameSession.touchMoved = false;
        GameSession.touchInCell = false;
        GameSession.running = false;
        GameSession.voiceEffectOn = true;
        GameSession.musicEffectOn = true;
        GameSession.soundEffectOn = true;
        Painter.buttonRects = null;
        Painter.stockFrame = 0;
        Painter.isDirty = false;
        Painter.frameTime = 0;
        Painter.turnStartTime = 0;
        Painter.playedFrames = 0;
        Painter.explosionEnd = 0;
        Painter.totalCredit = 0;
        GameEngine.tickCount = 0;
        GameEngine.roundCount = 0;
        GameEngine.bonusPending = false;
        GameEngine.pendingAction = 3;
        GameEngine.phase = 0;
        GameEngine.previousPhase = 0;
        GameEngine.playerState = 562;
        GameEngine.totalHousing = GameEngine.totalAutomobile = GameEngine.totalElectricity = 0;
        GameEngine.totalGas = GameEngine.totalWater = GameEngine.totalFood = GameEngine.totalClothes = 0;
        GameEngine.totalHealthcare = GameEngine.totalEducation = GameEngine.totalTravel = 0;
        GameEngine.totalInvestment = GameEngine.totalDonation = GameEngine.totalMisc = 0;
        AdManager.pendingReward = 0;
        AdManager.rewardReady = false;
        MaxAdNetwork.failNextLoads = 0;
    }

    /** Runs the main looper for the given milliseconds of app time. */
    static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Starts a new process and plays until the game has begun (phase 2). */
    static MyApp play() {
        reset();
        MyApp app = start().get();
        run(3000);
        return app;
    }

    /** A finger event on the game's image at (x, y). */
    static void touch(MyApp app, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        app.findViewById(R.id.contentView).dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on bottom button i (0 middle, 1 left, 2 right), handled on the next frames. */
    static void press(MyApp app, int i) {
        touch(app, MotionEvent.ACTION_DOWN, Painter.buttonRects[i].exactCenterX(), Painter.buttonRects[i].exactCenterY());
        touch(app, MotionEvent.ACTION_UP, Painter.buttonRects[i].exactCenterX(), Painter.buttonRects[i].exactCenterY());
        run(100);
    }
}
