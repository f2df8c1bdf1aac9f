/*
 * Drives the emoji grid through AppHost and checks scrolling, scoring, tapping and dragging
 * against MyApp's cell queries. x and y turn a column and row into the screen point a touch on
 * that cell uses; y includes the scroll that elapsed time has produced, so it is recomputed after
 * every run. find and the scoring test call nextRow to let rows leave, and each test begins with
 * AppHost.play before reading the shared static game state.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    /**
     * Column 0 lands at areaLeft + screenMidX and each further column one pageWidth to the right.
     */
    static int x(int col) {
        return GameSession.areaLeft + Painter.pageWidth * col + Painter.screenMidX;
    }

    static int y(int row) {
        // Three bits of playerState from bit 4 give 0 to 7, plus one, times areaBottom / 80000:
        // with those bits 2 and areaBottom 1600 the rate is 3 * 0.02 = 0.06 per unit of elapsed
        // time.
        double speed = (((GameEngine.playerState >> 4) & 7) + 1.0) * GameSession.areaBottom / 80000.0;
        // The base is bannerState while isDirty is set, else layoutTop; adding 0.5 before the int
        // cast rounds the scroll to the nearest pixel, and each higher row sits screenMidY further
        // up.
        return (Painter.isDirty ? GameSession.bannerState : Painter.layoutTop)
                + (int) (speed * (GameSession.totalTime - Painter.frameTime) + 0.5) - Painter.screenMidY * row;
    }

    static String cell(int col, int row) {
        // Equal strings mean cells with the same type, index, value, flaw and kind flags, e.g.
        // 3/7/50falsetrue.
        return MyApp.GetEmojiType(col, row) + "/" + MyApp.GetEmojiIndex(col, row) + "/" + MyApp.GetEmojiValue(col, row)
                + MyApp.IsEmojiFlaw(col, row) + MyApp.IsEmojiKind(col, row);
    }

    /** Lets the lowest row leave at the next frame. */
    static void nextRow() {
        GameSession.startTime -= 60000;
        Painter.playedFrames = 0;
        AppHost.run(140);
    }

    /** A visible cell, flawed or not, as col + 2 * row, letting rows leave until one shows. */
    static int find(boolean flaw) {
        // Scan order is row 0 col 0, row 0 col 1, row 1 col 0 and so on: i = 5 with rowCount 4
        // gives column 1 and row 5 / 2 % 4 = 2, returned as 1 + 2 * 2 = 5; the bound allows ten
        // full passes.
        for (int i = 0; i < 20 * Painter.rowCount; i++) {
            int r = i / 2 % Painter.rowCount;
            // A row counts only while strictly inside 0..areaBottom with both cells valid, so a
            // touch aimed there meets a live cell.
            if (y(r) > 0 && y(r) < GameSession.areaBottom && MyApp.IsEmojiValid(0, r)
                    && MyApp.IsEmojiValid(1, r) && MyApp.IsEmojiFlaw(i & 1, r) == flaw) {
                return (i & 1) + 2 * r;
            }
            // After each full pass over all 2 * rowCount cells rows leave; with rowCount 4 that is
            // at i = 7, 15, 23.
            if (i % (2 * Painter.rowCount) == 2 * Painter.rowCount - 1) {
                nextRow();
            }
        }
        throw new AssertionError(flaw);
    }

    /** The scoring: each row leaving is the one below, credited by the rule and hinted. */
    @Test
    public void rowsScrollDownAndTheLeavingRowIsCreditedAndHinted() {
        MyApp app = AppHost.play();
        // cat ends as the type of the last kind-flagged cell in scan order, or 0 when there is
        // none.
        int cat = 0;
        for (int r = 0; r < Painter.rowCount * 2; r++) {
            assertTrue(MyApp.IsEmojiValid(r & 1, r / 2));
            cat = MyApp.IsEmojiKind(r & 1, r / 2) ? MyApp.GetEmojiType(r & 1, r / 2) : cat;
        }
        // Clears the five bits from bit 7 and stores cat there, so cat must fit in 0..31.
        GameEngine.playerState = GameEngine.playerState & ~(31 << 7) | cat << 7;
        AppHost.run(120);
        int seen = 0;
        // seen collects 1 for a negative credit, 2 for a positive one and 4 for a same-type kind
        // cell on row 0; the loop ends once all three (7) appear or after 20 rows.
        for (int i = 0; i < 20 && seen != 7; i++) {
            long sum = 0;
            for (int c = 0; c < 2; c++) {
                int v = MyApp.GetEmojiValue(c, 0);
                boolean same = MyApp.GetEmojiType(c, 0) == cat;
                seen |= same && MyApp.IsEmojiKind(c, 0) ? 4 : 0;
                // A flawed cell costs its value whatever its type; otherwise a type-cat cell earns
                // its value, doubled when kind. Flawed 30 beside same-type kind 20 gives -30 + 40
                // = 10.
                sum += MyApp.IsEmojiFlaw(c, 0) ? -v : same ? (MyApp.IsEmojiKind(c, 0) ? 2 * v : v) : 0;
            }
            // Row 1 is captured before the scroll so the check after it shows each row moved down
            // by exactly one.
            String above = cell(0, 1) + cell(1, 1);
            long credit = Painter.totalCredit;
            nextRow();
            assertEquals(above, cell(0, 0) + cell(1, 0));
            assertEquals(sum, Painter.totalCredit - credit);
            if (sum != 0) {
                assertEquals(View.VISIBLE, app.hintView.getVisibility());
                // Sign, absolute sum and cent sign, as -30¢ or +10¢.
                assertEquals((sum < 0 ? "-" : "+") + Math.abs(sum) + "¢", app.hintView.getText().toString());
                seen |= sum < 0 ? 1 : 2;
            }
        }
        assertEquals(7, seen);
    }

    @Test
    public void touchDestroysAFlawedEmojiAndCreditsItsValue() {
        MyApp app = AppHost.play();
        int k = find(true);
        int c = k & 1;
        int r = k / 2;
        int value = MyApp.GetEmojiValue(c, r);
        long credit = Painter.totalCredit;
        // Down, a short run and up at one point make a tap; y is read again for the up because
        // running scrolls rows.
        AppHost.touch(app, MotionEvent.ACTION_DOWN, x(c), y(r));
        AppHost.run(20);
        AppHost.touch(app, MotionEvent.ACTION_UP, x(c), y(r));
        assertFalse(MyApp.IsEmojiValid(c, r));
        // A tapped flawed cell credits its value, the opposite sign to a flawed cell scrolling
        // off.
        assertEquals(value, Painter.totalCredit - credit);
        assertTrue(Painter.explosionEnd > GameSession.totalTime);
    }

    @Test
    public void dragLiftsAnEmojiUnderTheFingerAndDropsItIntoTheNearestCell() {
        MyApp app = AppHost.play();
        int k = find(false);
        int c = k & 1;
        int r = k / 2;
        String lifted = cell(c, r);
        String other = cell(1 - c, r);
        // The target is 5 pixels off the other column's point in the same row, so the drop has to
        // snap to the nearest cell.
        int fx = x(1 - c) + 5;
        int fy = y(r) + 5;
        AppHost.touch(app, MotionEvent.ACTION_DOWN, x(c), y(r));
        AppHost.run(20);
        assertTrue(MyApp.HasCaptive());
        assertFalse(MyApp.IsEmojiValid(c, r));
        assertEquals(lifted, cell(-1, -1));
        AppHost.touch(app, MotionEvent.ACTION_MOVE, fx, fy);
        AppHost.run(20);
        // The move alone must redraw the held emoji near the finger; the pixel tested is offset
        // from fx by sizeUnit - screenMidX.
        assertEquals(0xFF006400, Painter.canvasBitmap.getPixel(fx - Painter.screenMidX + Painter.sizeUnit, fy));
        AppHost.touch(app, MotionEvent.ACTION_UP, fx, fy);
        AppHost.run(20);
        assertFalse(MyApp.HasCaptive());
        // The drop swaps: the held emoji lands in the other column flagged as grabbed, and that
        // column's emoji moves to the emptied cell.
        assertEquals(lifted, cell(1 - c, r));
        assertTrue(MyApp.IsEmojiGrab(1 - c, r));
        assertEquals(other, cell(c, r));
    }
}
