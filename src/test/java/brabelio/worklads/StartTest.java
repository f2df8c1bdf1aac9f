/*
 * Follows a first launch from a reset state: start records the first launch time and a count of 1
 * and loads 25 item names and the emoji typeface; after 1000 of running the game is still in phase
 * 0 with its buttons laid out, and by 3000 it is in phase 2, showing the welcome message over a
 * filled grid.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import data.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRecordsTheLaunchShowsTheIntroThenBeginsPlay() {
        AppHost.reset();
        MyApp app = AppHost.start().get();
        SharedPreferences prefs = GameSession.prefs;
        assertTrue(prefs.getLong("FIRST_LAUNCH", 0L) > 0L);
        assertEquals(1L, prefs.getLong("LAUNCH_COUNT", 0L));
        assertEquals(25, Catalog.itemNames.length);
        assertNotNull(Catalog.emojiTypeface);

        AppHost.run(1000);
        assertEquals(0, GameEngine.phase);
        assertNotNull(Painter.buttonRects);

        AppHost.run(2000);
        assertEquals(2, GameEngine.phase);
        assertEquals(View.VISIBLE, app.messageView.getVisibility());
        assertTrue(app.messageView.getText().toString().contains(app.getString(R.string.welcome)));
        assertTrue(MyApp.IsEmojiValid(0, 0));
    }
}
