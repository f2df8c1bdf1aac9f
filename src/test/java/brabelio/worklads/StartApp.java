/*
 * Runs the app from AppHost.start for a set time and reports its state: the decor view is drawn
 * into a bitmap saved as a PNG, and the visible message and hint, the credit and the category
 * totals are printed through GameEngine.formatMoney.
 */
package brabelio.worklads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ads.Painter;

import app.game.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would and runs it: mvn test -Dtest=StartApp -Dseconds=30. Writes the
 * screen to target/screen.png and prints the texts shown, the credit and the totals.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MyApp app = AppHost.start().get();
        // Long.getLong reads the seconds property, 30 when unset, and multiplies it into
        // milliseconds: -Dseconds=5 gives 5000.
        AppHost.run(Long.getLong("seconds", 30L) * 1000L);

        View window = app.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; createBitmap throws on a zero width
        // or height.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, so target must exist; try-with-resources
        // closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // isShown holds only when the view and all its ancestors are visible, so hidden texts
        // print as empty.
        System.out.println("message: " + (app.messageView.isShown() ? app.messageView.getText() : ""));
        System.out.println("hint:    " + (app.hintView.isShown() ? app.hintView.getText() : ""));
        System.out.println("credit:  " + GameEngine.formatMoney(Painter.totalCredit));
        System.out.println("totals:  housing " + GameEngine.formatMoney(GameEngine.totalHousing)
                + ", automobile " + GameEngine.formatMoney(GameEngine.totalAutomobile)
                + ", electricity " + GameEngine.formatMoney(GameEngine.totalElectricity)
                + ", gas " + GameEngine.formatMoney(GameEngine.totalGas)
                + ", water " + GameEngine.formatMoney(GameEngine.totalWater)
                + ", food " + GameEngine.formatMoney(GameEngine.totalFood)
                + ", clothes " + GameEngine.formatMoney(GameEngine.totalClothes)
                + ", health care " + GameEngine.formatMoney(GameEngine.totalHealthcare)
                + ", education " + GameEngine.formatMoney(GameEngine.totalEducation)
                + ", travel " + GameEngine.formatMoney(GameEngine.totalTravel)
                + ", investment " + GameEngine.formatMoney(GameEngine.totalInvestment)
                + ", donation " + GameEngine.formatMoney(GameEngine.totalDonation)
                + ", other " + GameEngine.formatMoney(GameEngine.totalMisc));
    }
}
