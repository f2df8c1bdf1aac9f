/*
 * Checks what pausing the activity stores and brings back, with AppHost resetting, starting and
 * running the app. rating clicks a dialog button by position; the first test walks the rating
 * offer through later and rate, the second checks preferences across a full restart and times and
 * phases across recreation from a saved Bundle.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SavingTest {
    /** The rating dialog's button i (1 rate, 2 later), clicked. */
    private static void rating(int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
        AppHost.run(0);
        assertFalse(dialog.isShowing() || GameSession.running);
    }

    /** After 45 s of play saving offers the rating: later closes it, rate stores RATING_READY and opens the store. */
    @Test
    public void after45SecondsSavingOffersTheRating() {
        AppHost.reset();
        ActivityController<MyApp> controller = AppHost.start();
        AppHost.run(3000);
        // A pause this early shows no dialog.
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        // Moving startTime 45000 earlier makes the game count 45 s of play without running that
        // long.
        GameSession.startTime -= 45000;
        AppHost.run(20);
        controller.pause();
        assertEquals(1, GameEngine.phase);
        // Later stores nothing, so the next pause offers the rating again.
        rating(2);
        assertFalse(GameSession.prefs.contains("RATING_READY"));
        controller.resume().pause();
        rating(1);
        assertTrue(GameSession.prefs.getBoolean("RATING_READY", false));
        assertEquals("market://details?id=brabelio.worklads",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // Once rated, another pause opens no new dialog: the latest stays the same object.
        Dialog rated = ShadowDialog.getLatestDialog();
        controller.resume().pause();
        assertSame(rated, ShadowDialog.getLatestDialog());
    }

    /** Pausing saves the options and totals for the next start; a recreated activity (the state its bundle carries lost) resumes from the saved times and phases. */
    @Test
    public void optionsAndTotalsAreSavedAndTimesAndPhasesRestored() {
        AppHost.reset();
        ActivityController<MyApp> controller = AppHost.start();
        AppHost.run(3000);
        // Replaces only the seven low bits of playerState with 0x5d.
        GameEngine.playerState = GameEngine.playerState & ~0x7f | 0x5d;
        GameSession.soundEffectOn = GameSession.musicEffectOn = GameSession.voiceEffectOn = false;
        Painter.totalCredit = 4321;
        GameEngine.totalFood = -777;
        GameEngine.totalMisc = -99;
        controller.pause().stop().destroy();

        AppHost.reset();
        controller = AppHost.start();
        // The second start counts as launch 2, so stored preferences outlive AppHost.reset.
        assertEquals(2, GameSession.prefs.getLong("LAUNCH_COUNT", 0));
        assertEquals(0x5d, GameEngine.playerState & 0x7f);
        assertFalse(GameSession.soundEffectOn || GameSession.musicEffectOn || GameSession.voiceEffectOn);
        assertEquals(4321, Painter.totalCredit);
        assertEquals(-777, GameEngine.totalFood);
        assertEquals(-99, GameEngine.totalMisc);

        AppHost.run(3000);
        GameEngine.previousPhase = 2;
        GameEngine.phase = 1;
        // The restored clock must pass this value, not start again from 0.
        long time = GameSession.totalTime;
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        // Zeroing the static phases and times means only the saved state can bring them back.
        GameEngine.previousPhase = GameEngine.phase = 0;
        GameSession.totalTime = Painter.turnStartTime = 0;
        Robolectric.buildActivity(MyApp.class).setup(saved);
        AppHost.run(100);
        assertTrue(GameSession.totalTime > time);
        assertEquals(2, GameEngine.previousPhase);
        assertEquals(1, GameEngine.phase);
    }
}
