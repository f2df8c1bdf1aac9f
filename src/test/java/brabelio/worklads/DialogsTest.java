/*
 * Robolectric tests of the three dialogs the game opens: the balance behind the left button, the
 * settings behind the right one, and the exit question on back. Opening one pauses the game in
 * phase 1. The tests read the dialog's views, click its buttons and run the looper, then check the
 * phase, the saved preferences, the started activities and the player state bits. assertReadable
 * walks every view to catch text drawn in the window's background colour. The exit test traps
 * System.exit with a security manager.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import ads.GameSession;
import ads.Painter;

import androidx.appcompat.app.AlertDialog;

import app.game.GameEngine;

import data.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Presses a bottom button, checks that the game paused in phase 1, and returns the dialog that
     * the press opened.
     */
    private static AlertDialog open(MyApp app, int button) {
        AppHost.press(app, button);
        assertEquals(1, GameEngine.phase);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // The 100 ms run lets the button's follow-up frames happen before the caller checks them.
        dialog.getButton(button).performClick();
        AppHost.run(100);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Every text in the dialog is drawn in another colour than the window's background, whatever its alpha. */
    private static void assertReadable(AlertDialog dialog) {
        TypedArray theme = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Only the RGB bits are kept, so alpha differences never count on either side.
        int background = theme.getColor(0, 0) & 0xffffff;
        theme.recycle();
        // Children are appended while the list is walked, so the index loop reaches every view
        // breadth-first.
        List<View> views = new ArrayList<>(List.of(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                    views.add(((ViewGroup) view).getChildAt(child));
                }
            } else if (view instanceof TextView) {
                // The text itself is the failure message, which names the unreadable view.
                assertNotEquals(((TextView) view).getText().toString(), background, ((TextView) view).getCurrentTextColor() & 0xffffff);
            }
        }
    }

    @Test
    public void leftButtonShowsTheBalanceAndOkResumes() throws Exception {
        MyApp app = AppHost.play();
        String[] totals = {"Housing", "Automobile", "Electricity", "Gas", "Water", "Food", "Clothes",
                "Healthcare", "Education", "Travel", "Investment", "Donation", "Misc"};
        int[] ids = {R.id.dialogBalance_hsg, R.id.dialogBalance_bil, R.id.dialogBalance_elc, R.id.dialogBalance_gas,
                R.id.dialogBalance_wtr, R.id.dialogBalance_fod, R.id.dialogBalance_cth, R.id.dialogBalance_hlt,
                R.id.dialogBalance_edu, R.id.dialogBalance_trv, R.id.dialogBalance_inv, R.id.dialogBalance_don,
                R.id.dialogBalance_lik};
        for (int i = 0; i < totals.length; i++) {
            // Sets total i to -(i+1) dollars by reflection: Housing gets -100 cents and Misc gets
            // -1300 cents.
            GameEngine.class.getField("total" + totals[i]).setLong(null, -100L * (i + 1));
        }
        AlertDialog balance = open(app, 1);
        assertEquals(GameEngine.formatMoney(Painter.totalCredit), text(balance, R.id.dialogBalance_credit));
        for (int i = 0; i < ids.length; i++) {
            // Each shows as a bracketed debt, from ($1.00) through ($13.00).
            assertEquals("($" + (i + 1) + ".00)", text(balance, ids[i]));
        }
        assertReadable(balance);
        // OK closes the dialog and resumes play in phase 2.
        click(balance, DialogInterface.BUTTON_POSITIVE);
        assertFalse(balance.isShowing());
        assertEquals(2, GameEngine.phase);
    }

    @Test
    public void rightButtonOpensTheSettingsWithTheLinksAndOkSaves() {
        MyApp app = AppHost.play();
        AlertDialog settings = open(app, 2);
        assertReadable(settings);
        ((RadioGroup) settings.findViewById(R.id.dialogWidth)).check(R.id.option_button_manual);
        // Checking this option relays the board at once, giving a quarter of the canvas width over
        // two: width / 8, as column field 2 gives in playerStateBits.
        assertEquals(Painter.canvasSize.x / 8, Painter.screenMidX);
        ((CheckBox) settings.findViewById(R.id.dialogOptionSound)).performClick();
        ((CheckBox) settings.findViewById(R.id.dialogOptionMusic)).performClick();
        ((CheckBox) settings.findViewById(R.id.dialogOptionVoice)).performClick();
        // Each checkbox turns its effect off as soon as it is clicked, before OK.
        assertFalse(GameSession.soundEffectOn || GameSession.musicEffectOn || GameSession.voiceEffectOn);
        // The link starts a view activity for its address without closing the dialog.
        settings.findViewById(R.id.dialogStore).performClick();
        assertEquals("https://app-site.example/about", shadowOf(app).getNextStartedActivity().getDataString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertFalse(settings.isShowing());
        assertEquals(2, GameEngine.phase);
        // OK stores the player state and the cleared voice flag in the shared preferences.
        assertEquals(GameEngine.playerState, GameSession.prefs.getInt("PLAYER_STATE", 0));
        assertFalse(GameSession.prefs.getBoolean("VOICE_EFFECT", true));

        settings = open(app, 2);
        // The reopened dialog reads the saved sound flag back.
        assertFalse(((CheckBox) settings.findViewById(R.id.dialogOptionSound)).isChecked());
        click(settings, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(settings.isShowing());
        // The negative button leaves the game paused and opens the app's store page.
        assertEquals(1, GameEngine.phase);
        assertEquals("market://details?id=brabelio.worklads", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Side, columns, speed and agility as the settings write them, read back by the dialog, getPlayerSide and layoutBoard. */
    @Test
    public void playerStateBits() {
        MyApp app = AppHost.play();
        AlertDialog settings = open(app, 2);
        RadioGroup columns = settings.findViewById(R.id.dialogWidth);
        SeekBar agility = settings.findViewById(R.id.dialogAgility);
        // The defaults are the second column option and agility 3.
        assertTrue(((RadioButton) columns.getChildAt(1)).isChecked());
        assertEquals(3, agility.getProgress());
        // Walks the column options 3, 2 and 1. Each check writes its index to bits 1 and 2 and
        // relays the board, so field 3 gives width / 10 and field 1 gives width / 6.
        for (int field = 3; field > 0; field--) {
            columns.check(columns.getChildAt(field).getId());
            assertEquals(field, GameEngine.playerState >> 1 & 3);
            assertEquals(Painter.canvasSize.x / (2 * field + 4), Painter.screenMidX);
        }
        ((RadioGroup) settings.findViewById(R.id.dialogColor)).check(R.id.dialogColorToBlack);
        // The colour choice sets the side, and the dialog's label then shows category name 1.
        assertEquals(1, GameEngine.getPlayerSide());
        assertEquals(Catalog.categoryNames[1], text(settings, R.id.text_application));
        agility.setProgress(7);
        ((RadioGroup) settings.findViewById(R.id.dialogSpeed)).check(R.id.dialogSpeedToRun);
        // Bits 0 to 6 now read: side 1, column field 1 in bits 1 and 2 as 2, the run speed as 8,
        // and agility 7 in bits 4 to 6 as 0x70.
        assertEquals(1 | 2 | 8 | 0x70, GameEngine.playerState & 0x7f);
        // The bits above 6 hold a category index that stays within the catalogue.
        assertTrue(GameEngine.playerState >> 7 < Catalog.categoryCount);
        // After the speed and agility changes, the board is laid out at width / 10 rather than the
        // width / 6 that field 1 gave in the loop.
        assertEquals(Painter.canvasSize.x / 10, Painter.screenMidX);
    }

    /** Back saves and asks: continue keeps the game; exit releases the session and ends the process (trapped). */
    @Test
    public void backAsksToExit() {
        MyApp app = AppHost.play();
        app.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back saves the player state before the question shows.
        assertEquals(GameEngine.playerState, GameSession.prefs.getInt("PLAYER_STATE", 0));
        click(exit, DialogInterface.BUTTON_POSITIVE);
        long time = GameSession.totalTime;
        AppHost.run(100);
        assertFalse(exit.isShowing());
        assertEquals(2, GameEngine.phase);
        // Continuing resumes play, so 100 ms of looper time adds exactly 100 ms of play.
        assertEquals(time + 100, GameSession.totalTime);

        app.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        TextToSpeech speech = GameSession.speech;
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Allows every permission but turns System.exit into an exception, so the exit can be
        // observed without ending the shared test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exit happens on the looper after the click, with status 0.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> AppHost.run(0)).getMessage());
        } finally {
            // Removed in finally, so later tests run without the trap.
            System.setSecurityManager(null);
        }
        // Exit has shut down the speech engine and cleared the session's version name. Play time
        // no longer advances.
        assertTrue(shadowOf(speech).isShutdown());
        assertNull(GameSession.versionName);
        time = GameSession.totalTime;
        AppHost.run(100);
        assertEquals(time, GameSession.totalTime);
    }
}
