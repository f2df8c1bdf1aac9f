/*
 * Robolectric tests of the play controls. The middle button pauses and resumes and draws a
 * category. Taps hide the message and hint views. A lost network connection shows the offline
 * message. Each test starts a fresh game through AppHost.play and checks the shared static state,
 * the drawn bitmap and the spoken text.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /** The grid stands still under the paused banner; resuming draws a category and says so. */
    @Test
    public void middleButtonPausesAndResumesWithANewCategory() {
        MyApp app = AppHost.play();
        Rect middle = Painter.buttonRects[0];
        // The middle button's pixel has one colour while playing and another, checked below, once
        // paused.
        assertEquals(0xFFFFFF00, Painter.canvasBitmap.getPixel(middle.left + 6, middle.top + 6));
        AppHost.press(app, 0);
        assertEquals(1, GameEngine.phase);
        long lag = GameSession.totalTime - Painter.frameTime;
        AppHost.run(1000);
        assertEquals(lag, GameSession.totalTime - Painter.frameTime);
        assertEquals(0xFFFFFFFF, Painter.canvasBitmap.getPixel(middle.left + 6, middle.top + 6));

        // Sets bits 7 to 11, the category, to 31, out of range, so resuming must draw a valid one
        // below 25.
        GameEngine.playerState |= 31 << 7;
        AppHost.press(app, 0);
        assertEquals(2, GameEngine.phase);
        assertTrue((GameEngine.playerState >> 7 & 31) < 25);
        String said = app.getString(R.string.new_category);
        assertTrue(app.messageView.getText().toString().contains(said));
        assertEquals(said, shadowOf(GameSession.speech).getLastSpokenText());
    }

    @Test
    public void tapOnTheMessageOrTheHintHidesIt() {
        MyApp app = AppHost.play();
        // Each view must report the click as handled and then turn invisible.
        for (TextView view : new TextView[] {app.messageView, app.hintView}) {
            view.setVisibility(View.VISIBLE);
            assertTrue(view.performClick());
            assertEquals(View.INVISIBLE, view.getVisibility());
        }
    }

    @Test
    public void withoutNetworkTheOfflineMessageShows() {
        MyApp app = AppHost.play();
        String offline = app.getString(R.string.offline);
        assertFalse(app.messageView.getText().toString().contains(offline));
        // With no active network, the next 20 ms of frames must show the offline text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHost.run(20);
        assertEquals(View.VISIBLE, app.messageView.getVisibility());
        assertTrue(app.messageView.getText().toString().contains(offline));
    }
}
