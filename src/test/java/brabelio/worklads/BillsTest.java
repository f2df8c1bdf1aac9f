/*
 * Robolectric tests of the recurring bills. At set whole seconds of a 30 s cycle, a frame charges
 * one of thirteen expense totals, takes the amount from the credit, and shows and speaks the bill.
 * frameAt moves the session's clocks to jump play time straight to a chosen moment. billAt then
 * reports which total changed and by how much. Totals and credit are kept in cents, negative when
 * spent, and formatMoney prints them with grouped thousands and bracketed debts.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import ads.GameSession;
import ads.Painter;

import app.game.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    /** Runs the next frame at the given time of play, the board held still. */
    private static void frameAt(long millis) {
        // Shifts by the gap less 20 ms, so the single 20 ms run lands the frame exactly at millis.
        // For example, totalTime 5000 and millis 60000 give a shift of 54980.
        long shift = millis - GameSession.totalTime - 20;
        // Pulling startTime back makes play time jump ahead. frameTime moves by the same amount,
        // so the board does not replay the skipped time.
        GameSession.startTime -= shift;
        Painter.frameTime += shift;
        AppHost.run(20);
    }

    /**
     * The order fixes the indexes used in the tables below, from 0 for housing through 12 for
     * misc.
     */
    private static long[] totals() {
        return new long[] {GameEngine.totalHousing, GameEngine.totalAutomobile, GameEngine.totalElectricity,
                GameEngine.totalGas, GameEngine.totalWater, GameEngine.totalFood, GameEngine.totalClothes,
                GameEngine.totalHealthcare, GameEngine.totalEducation, GameEngine.totalTravel,
                GameEngine.totalInvestment, GameEngine.totalDonation, GameEngine.totalMisc};
    }

    /** The bill charged by the next frame at the given time: {index of the total, dollars}, or null. */
    private static long[] billAt(long millis) {
        long[] before = totals();
        frameAt(millis);
        long[] after = totals();
        for (int i = 0; i < before.length; i++) {
            if (after[i] != before[i]) {
                // Totals fall as bills are charged, so before minus after is positive, and
                // dividing the cents by 100 gives dollars.
                return new long[] {i, (before[i] - after[i]) / 100};
            }
        }
        // Null when no total changed, which the tests read as no bill.
        return null;
    }

    @Test
    public void billsAreChargedShownAndTotalled() {
        MyApp app = AppHost.play();
        Painter.playedFrames = 150;
        // Starts 100 ms before second 31, which is cycle second 1. The 2.1 s run then covers the
        // bills of cycle seconds 1, 2 and 3: housing, food and automobile.
        frameAt(30900);
        long credit = Painter.totalCredit;
        AppHost.run(2100);
        assertEquals(-120000, GameEngine.totalHousing);
        assertEquals(-30000, GameEngine.totalAutomobile);
        assertTrue(GameEngine.totalFood <= -10000 && GameEngine.totalFood >= -14900);
        // The credit falls by 1200 + 300 dollars (150000 cents) plus the negative food total. The
        // 1000-cent delta allows up to 10 dollars of other change.
        assertEquals(credit - 150000 + GameEngine.totalFood, Painter.totalCredit, 1000);
        String car = app.getString(R.string.bill_automobile) + GameEngine.formatReward(app, 300);
        assertTrue(app.messageView.isShown() && app.messageView.getText().toString().endsWith(car));
        List<String> said = shadowOf(GameSession.speech).getSpokenTextList();
        // The last three spoken bills are housing, then food, then automobile.
        assertEquals(app.getString(R.string.bill_housing) + GameEngine.formatReward(app, 1200), said.get(said.size() - 3));
        assertEquals(car, said.get(said.size() - 1));
    }

    /** Which second of the cycle charges what and how much; none off the second, finger down, or outside phase 2. */
    @Test
    public void billsCycle() {
        MyApp app = AppHost.play();
        Painter.playedFrames = 150;
        // second of the cycle -> index of the total, lowest and highest dollars
        long[][] bills = {{1, 0, 1200, 1200}, {2, 5, 100, 149}, {3, 1, 300, 300}, {5, 2, 80, 129},
                {7, 3, 60, 129}, {9, 4, 70, 109}, {10, 5, 100, 149}, {11, 6, 70, 219}, {13, 7, 450, 450},
                {17, 5, 100, 149}, {25, 5, 100, 149}};
        // b walks the table in step with the seconds, and any second not listed must charge
        // nothing.
        for (int second = 0, b = 0; second < 30; second++) {
            long[] bill = billAt(60000 + second * 1000L);
            if (b < bills.length && bills[b][0] == second) {
                assertEquals(bills[b][1], bill[0]);
                assertTrue(bill[1] >= bills[b][2] && bill[1] <= bills[b++][3]);
            } else {
                assertEquals(null, bill);
            }
        }
        // 91020 ms is cycle second 1 plus 20 ms, so nothing is charged away from the whole second.
        assertEquals(null, billAt(91020));
        // Raises the credit before the cycle's seconds 26 and 28, which the first cycle left
        // unbilled.
        Painter.totalCredit = 600000;
        long[] donation = billAt(116000);
        assertTrue(donation[0] == 11 && donation[1] >= 50 && donation[1] <= 149);
        long[] misc = billAt(118000);
        assertTrue(misc[0] == 12 && misc[1] >= 40 && misc[1] <= 239);
        // with more credit, the rarer bills at their second of every third, sixth or 73rd cycle
        Painter.totalCredit = 20000000;
        // Each row gives a time in ms, the index of the total, and the lowest and highest dollars.
        long[][] rare = {{192000, 12, 280, 1479}, {346000, 9, 300, 2299}, {348000, 10, 300, 38300},
                {389000, 12, 30, 119}, {2196000, 12, 2000, 10999}};
        for (long[] bill : rare) {
            long[] charged = billAt(bill[0]);
            assertTrue(charged[0] == bill[1] && charged[1] >= bill[2] && charged[1] <= bill[3]);
        }
        // 226000 ms is second 16 of its cycle and must charge nothing.
        assertEquals(null, billAt(226000));
        long[] education = billAt(4394000);
        assertTrue(education[0] == 8 && education[1] >= 3000 && education[1] <= 3999);

        // 4411000 ms is cycle second 1, the housing bill, yet nothing is charged while the finger
        // is held down on the play area.
        AppHost.touch(app, MotionEvent.ACTION_DOWN, Painter.canvasSize.x / 2f, GameSession.areaBottom / 2f);
        assertEquals(null, billAt(4411000));
        AppHost.touch(app, MotionEvent.ACTION_UP, Painter.canvasSize.x / 2f, GameSession.areaBottom / 2f);
        AppHost.press(app, 0);
        assertEquals(1, GameEngine.phase);
        // 4441000 ms is also cycle second 1, and while paused in phase 1 it charges nothing.
        assertEquals(null, billAt(4441000));
    }

    @Test
    public void formatMoneyGroupsThousandsKeepsCentsAndBracketsDebts() {
        // Input is in cents, so 123456789 prints as $1,234,567.89. Negatives are bracketed, and -1
        // cent prints as ($0.01).
        assertEquals("$0.00", GameEngine.formatMoney(0));
        assertEquals("$0.05", GameEngine.formatMoney(5));
        assertEquals("$1,234,567.89", GameEngine.formatMoney(123456789));
        assertEquals("($0.01)", GameEngine.formatMoney(-1));
        assertEquals("($12,345.60)", GameEngine.formatMoney(-1234560));
    }
}
