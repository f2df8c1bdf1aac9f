/*
 * Holds all game state in static fields and drives one frame at a time through onTick. Each frame
 * refills grid rows through MyApp every sixth frame, lets moveCursor scroll the rows and draw each
 * valid cell with drawCell, and turns the current touch into a capture, a release or the
 * destruction of a flawed emoji. It then subtracts timed bills from the credit on a 30-second
 * cycle, may show an ad, and finally runs the one action queued in pendingAction. layoutBoard must
 * run before the first frame, because it derives from playerState and the canvas size the cell
 * geometry, row count and text sizes that moveCursor and drawCell read. All money is counted in
 * cents, and saveState writes the options, credit and bill totals to SharedPreferences.
 */
package app.game;

import ads.AdManager;
import ads.DialogClickListener;
import ads.DismissListener;
import ads.GameSession;
import ads.Painter;
import ads.RatingClickListener;
import ads.ViewClickListener;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.emoji2.text.EmojiCompat;

import app.tasks.AlertBuilder;

import brabelio.worklads.MyApp;
import brabelio.worklads.R;

import data.Catalog;

import androidx.appcompat.app.AlertDialog;
import dialogs.AlertParams;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Every member is static, so the class is used as a holder of shared state and functions; nothing
 * here creates or extends an instance.
 */
public abstract class GameEngine {

    // Compteur incrémenté à chaque image hors factures (cycle de 7000 pour l'annonce publicitaire)
    public static long tickCount = 0;

    // Couleurs de fond des cellules, par colonne
    public static final int[] emojiColors = {
            /* 0 */ 0xFF00FF7F,
            /* 1 */ 0xFF00FF00,
            /* 2 */ 0xFFDA70D6,
            /* 3 */ 0xFF00BFFF
    };

    // État du jeu au niveau global
    public static int pendingAction = 3;
    /**
     * Phase 2 is the only value in which bills and ads run. Action 0 toggles between 1 and 2, and
     * from 0 it also goes to 2. Each dialog action and the ad slot set phase 2 back to 1, and
     * saveState's rating check sets it to 1 outright.
     */
    public static int phase = 0;
    /**
     * Set by the dialog actions and the ad slot to the phase they found, just before they change
     * phase 2 to 1.
     */
    public static int previousPhase = 0;
    /**
     * Bit fields read across the class. Bit 0 is the side returned by getPlayerSide, and bits 1-2
     * are the last column index (columns = value + 1). Bit 3 is the speed choice, bits 4-6 the
     * agility level 0..7 that scales scrolling speed, and bits 7-11 the category passed to
     * StockEmojiRows. The start value 562 (0b10_0011_0010) gives side 0, two columns, speed bit 0,
     * agility 3 and category 4.
     */
    public static int playerState = 562;

    // Compteurs de factures pour l'écran de relevé
    public static long totalHousing;
    public static long totalAutomobile;
    public static long totalElectricity;
    public static long totalGas;
    public static long totalWater;
    public static long totalFood;
    public static long totalClothes;
    public static long totalHealthcare;
    public static long totalEducation;
    public static long totalTravel;
    public static long totalInvestment;
    public static long totalDonation;
    /**
     * These totals only ever go down, because each bill subtracts its amount times 100 cents, so
     * the balance dialog prints them in parentheses through formatMoney. totalMisc gathers four
     * different bills: subscriptions, insurance, repairs and gifts.
     */
    public static long totalMisc;

    // Mise en page
    public static int cellSize;
    /**
     * Both are set only in layoutBoard from pageCount. cellSize places the symbol and the value
     * text inside a cell, and drawCell uses angleStep as the text size of the cent value (60 when
     * pageCount is 6).
     */
    public static int angleStep;

    // Suivi des images jouées avant l'affichage d'une publicité
    public static long roundCount;
    /**
     * roundCount counts frames with the finger down since the last ad, and it must exceed 50
     * before an ad is considered. bonusPending is set when the ad notice is shown, and it is
     * required, then cleared, when the ad itself is due.
     */
    public static boolean bonusPending;

    /**
     * Draws one cell centred on (cellX, cellY): a rounded rectangle coloured by the emoji's state,
     * the emoji symbol below the centre and its value in cents. moveCursor calls it for every
     * valid grid cell, and onTick calls it with col and row -1 to draw the captured emoji under
     * the finger. The colour checks run in a fixed priority, so a cell that is both flawed and
     * valid is drawn as flawed.
     */
    public static void drawCell(int cellX, int cellY, int col, int row) {
        boolean isFlaw = MyApp.IsEmojiFlaw(col, row);
        boolean isCaptive = MyApp.IsEmojiGrab(col, row);
        boolean isSpecial = MyApp.IsEmojiKind(col, row);
        boolean isValid = MyApp.IsEmojiSame(col, row);
        // A cell counts as selected only while a touch is down, inside a cell and not dragged, and
        // the selected column and row (as moveCursor's nearest-cell search sets them) equal this
        // cell.
        boolean isSelected = GameSession.touchActive && GameSession.touchInCell
                && !GameSession.touchMoved
                && GameSession.selectedIndex == col && GameSession.lastIndex == row;
        int emojiType = MyApp.GetEmojiType(col, row);
        int emojiIndex = MyApp.GetEmojiIndex(col, row);
        int emojiValue = MyApp.GetEmojiValue(col, row);
        // Flawed emojis show their value negated, so a value of 25 is printed as -25¢.
        if (isFlaw) {
            emojiValue = -emojiValue;
        }

        // Fond de la cellule
        int bgColor;
        // col is negative only for the captured emoji drawn under the finger, and testing it first
        // also keeps the negative index away from emojiColors.
        if (col < 0 || isSelected) {
            bgColor = 0xFF006400;
        } else if (isFlaw) {
            bgColor = 0xFFFF0000;
        } else if (isValid) {
            // emojiColors has four entries, which matches the largest grid, since bits 1-2 of
            // playerState allow column indexes 0 to 3.
            bgColor = emojiColors[col];
        } else if (isSpecial) {
            bgColor = 0xFFFFD700;
        } else if (isCaptive) {
            bgColor = 0xFFBEBEBE;
        } else {
            bgColor = 0xFFDAA520;
        }
        Painter.setTextColor(bgColor);
        // The rectangle spans screenMidX on each side of the centre and layoutTop above and below
        // it. These are the half width and half height that layoutBoard computes, e.g. 180 and 174
        // on a 1080-pixel-wide canvas with pageCount 6.
        float left = cellX - Painter.screenMidX;
        float top = cellY - Painter.layoutTop;
        float right = Painter.screenMidX + cellX;
        float bottom = cellY + Painter.layoutTop;
        // The corner radius is sizeUnit, a quarter of the half width (45 in the same example).
        float radius = Painter.sizeUnit;
        Paint paint = Painter.paint;
        paint.setColor(Painter.textColor);
        paint.setStrokeWidth(Painter.lineWidth);
        paint.setStyle(Paint.Style.FILL);
        RectF rect = Painter.tempRect;
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        Painter.canvas.drawRoundRect(rect, radius, radius, paint);

        // Symbole (emoji)
        drawSymbol(cellX, cellY + cellSize * 3 / 4, Catalog.labelLimit, Catalog.itemNames[emojiType][emojiIndex]);

        // Valeur de l'emoji
        Painter.setTextSize(angleStep);
        int valueColor;
        if (isFlaw) {
            valueColor = 0xFFFF0000;
        } else if (isValid) {
            valueColor = 0xFFFF00FF;
        } else if (isSpecial) {
            valueColor = 0xFF3232FF;
        } else if (isCaptive) {
            valueColor = 0xFF8A2BE2;
        } else {
            valueColor = 0xFFF5DEB3;
        }
        Painter.setTextColor(valueColor);
        // The value is drawn cellSize below the cell's top edge, while the symbol is drawn three
        // quarters of cellSize below the centre.
        Painter.drawText(cellX, cellY - Painter.layoutTop + cellSize, 0, 0, emojiValue + "¢");
    }

    // Affiche un texte balisé centré dans le cadre : ^#RRGGBB change la couleur, ^~# rétablit la couleur d'origine

    public static void drawMarkedText(String markup, boolean blinking) {
        // Draws markup centred in the first button rectangle in two passes. The first pass copies
        // the visible characters into the shared glyph buffer to measure them; the second walks
        // the markup again and draws each run between markers in the colour then in force. For
        // example "^#00FF00Go^~#!" displays "Go!", with "Go" in colour 00FF00 (keeping the current
        // alpha) and "!" back in the starting colour. Text starts red at size 44 until a marker
        // changes it.
        Rect bounds = Painter.buttonRects[0];
        Painter.drawFrame(bounds, blinking);
        Painter.setTextSize(44);
        Painter.setTextColor(Color.RED);

        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        int textLength = markup.length();
        int charCount = 0;
        // At most 256 visible characters are copied, so the glyph buffer must hold at least that
        // many, and longer text is cut off at 256.
        char[] chars = Painter.glyphBuffer;
        // Extraire le texte visible, sans les balises
        for (int i = 0; i < textLength && charCount < 256; i++) {
            char c = markup.charAt(i);
            if (c == '^') {
                // A lone '^' at the very end ends the scan without adding anything.
                if (++i >= textLength) break;
                c = markup.charAt(i);
                // For "^#RRGGBB" the index sits on '#' and moves six places onto the last hex
                // digit, and the loop's own increment steps past it, so all eight marker
                // characters are dropped. A code with fewer than six digits left at the end simply
                // ends the loop.
                if (c == '#') {
                    // 6 chiffres hexadécimaux pour la couleur
                    i += 6;
                } else if (c == '~') {
                    // For "^~#" one extra step lands on the '#', which the loop increment then
                    // skips. Any other character after '^' is dropped on its own.
                    i++;
                }
                continue;
            }
            chars[charCount++] = c;
        }

        // Centrer le texte dans le cadre
        Paint p = Painter.paint;
        p.setTextAlign(Paint.Align.LEFT);

        // The measured width is rounded to whole pixels before halving, so the text starts half
        // its width to the left of the frame centre.
        float posX = centerX - (int) (p.measureText(chars, 0, charCount) + 0.5F) / 2.0f;
        Rect area = Painter.textBounds;
        p.getTextBounds(chars, 0, charCount, area);
        // Text bounds are measured relative to the baseline, so subtracting their centre from the
        // frame's centre puts the baseline where the glyphs appear vertically centred.
        float posY = centerY - area.centerY();

        // parcourir le libellé puis le dessiner en morceaux contigus
        final int savedColor = Painter.textColor;
        // runStart and runEnd index the glyph buffer, not the markup. runEnd counts the visible
        // characters passed so far, so both stay in step with the first pass as long as both
        // passes strip markers the same way.
        int runStart = 0;
        // The loop runs one step past the last markup character so that the final run is drawn.
        // The runEnd bound keeps drawing within the characters the first pass copied.
        for (int i = 0, runEnd = 0; i <= textLength && runEnd <= charCount; i++) {
            boolean endOfString = i >= textLength;
            if (!endOfString && markup.charAt(i) != '^') {
                runEnd++;
                continue;
            }

            // Dessiner le morceau précédent
            if (runEnd > runStart) {
                // Each run is drawn where the previous one ended and advances posX by its measured
                // width, so colour changes never shift the layout.
                String run = new String(chars, runStart, runEnd - runStart);
                Painter.drawText(posX, posY, -1, -1, run);
                posX += p.measureText(chars, runStart, runEnd - runStart);
                runStart = runEnd;
            }

            // Gérer le marqueur avant la fin
            if (endOfString || i + 1 >= textLength) break;

            // This point is reached only on a '^' that has at least one character after it.
            char next = markup.charAt(i + 1);
            if (next == '#') {
                // A colour code needs the six digits after "^#" and at least one character after
                // them; otherwise drawing stops here.
                if (i + 8 >= textLength) break;
                runStart = runEnd;
                String hex = markup.substring(i + 2, i + 8);
                // Only the six hex digits are parsed, so the alpha byte of the starting colour is
                // kept: with a saved colour 0xFFFF0000 and "00FF00", the new colour is 0xFF00FF00.
                int newColor = Integer.parseInt(hex, 16) | (savedColor & 0xFF000000);
                Painter.textColor = newColor;
                // Seven steps plus the loop's increment move the index eight places, past '^', '#'
                // and the six digits, to the next visible character.
                i += 7;
            } else if (next == '~') {
                // After "^~" the index lands on the third marker character. Only a '#' there
                // restores the starting colour, and the loop's increment steps past that character
                // either way.
                i += 2;
                if (i >= textLength) break;
                next = markup.charAt(i);
                if (next == '#') {
                    Painter.textColor = savedColor;
                }
            } else {
                // Any other marker skips the '^' and the one character after it, matching what the
                // first pass dropped.
                i++;
            }
        }
        // Painter.textColor is shared, so the starting colour is put back even if the markup ended
        // inside a coloured run.
        Painter.textColor = savedColor;
    }

    // Dessine un emoji centré en (cx,cy) avec la police des emojis, puis rétablit la police par défaut
    public static void drawSymbol(int cx, int cy, int size, String emoji) {
        // The shared paint's typeface is swapped only for this call and then restored from
        // Painter.typeface. The text size is not restored, so callers that draw text afterwards
        // set the size again themselves.
        Typeface backup = Painter.typeface;
        Painter.paint.setTypeface(Catalog.emojiTypeface);
        Painter.setTextSize(size);
        Painter.drawText(cx, cy, 0, 0, emoji);
        Painter.paint.setTypeface(backup);
    }

    // Logique de jeu exécutée à chaque image

    public static void onTick(MyApp activity, AdManager mgr, boolean appFinishing) {

        // Alimenter la grille de cellules
        if (Painter.stockFrame == 0) {
            // This runs every sixth frame, when stockFrame is back to 0. It passes the player
            // category from bits 7 to 11 (0 to 31) and the current row count.
            MyApp.StockEmojiRows((playerState & 0b0000_1111_1000_0000) >> 7, Painter.rowCount);
        }

        // Compteur cyclique de 0 à 5
        Painter.stockFrame = (++Painter.stockFrame > 5) ? 0 : Painter.stockFrame;

        // Dessiner la grille
        moveCursor(activity, true, appFinishing);

        // While an emoji is captured it follows the finger, offset by touchStartX/Y, the gap
        // moveCursor recorded between the cell centre and the touch start, so it does not jump
        // under the fingertip. Once the touch ends, the emoji is released at the currently
        // selected column and row.
        if (MyApp.HasCaptive()) { // Dessiner l'emoji capturé sous le doigt
            drawCell(GameSession.touchX + Math.round(GameSession.touchStartX),
                    GameSession.touchY + Math.round(GameSession.touchStartY),
                    -1, -1);
            if (!GameSession.touchActive) {
                MyApp.ReleaseEmoji(GameSession.selectedIndex, GameSession.lastIndex);
                MyApp.playIfIdle(6);
            }
        } else if (GameSession.touchActive && GameSession.touchInCell && GameSession.selectedIndex >= 0) {
            // Le doigt est sur une cellule
            if (MyApp.IsEmojiFlaw(GameSession.selectedIndex, GameSession.lastIndex)) {
                // L'emoji défectueux est détruit et sa valeur ajoutée au crédit
                GameSession.destroyedValue =
                        MyApp.DestroyEmoji(GameSession.selectedIndex, GameSession.lastIndex);
                // The explosion lasts 2000 ms of totalTime after the destruction, and the
                // animation below runs while totalTime is before that end.
                Painter.explosionEnd = GameSession.totalTime + 2000;
                Painter.totalCredit += GameSession.destroyedValue;
                // Clearing touchActive ends this touch, so later frames do not capture another
                // cell with it until touchActive is set again.
                GameSession.touchActive = false;
                MyApp.playIfIdle(2);
            } else {
                MyApp.CaptureEmoji(GameSession.selectedIndex, GameSession.lastIndex);
                MyApp.playIfIdle(1);
            }
        }

        // Animation de l'explosion
        if (GameSession.totalTime < Painter.explosionEnd) {
            Painter.setTextColor(0xFFFF0000);
            // remaining counts down from 30 to 0 over the 2000 ms; 500 ms after the blast it is
            // 1500 * 30 / 2000 = 22. burstSize grows as remaining falls: with labelLimit 133 it
            // goes from 99 - 30 = 69 up to 99, and the symbol is drawn at twice that size.
            int remaining = (int) ((Painter.explosionEnd - GameSession.totalTime) * 30 / 2000);
            int burstSize = Catalog.labelLimit * 3 / 4 - remaining;
            // The bomb shows while remaining is above 25, which covers roughly the first 266 ms,
            // and the burst symbol shows for the rest.
            String symbol = (remaining > 25) ? "\uD83D\uDCA3" : "\uD83D\uDCA5"; // bombe ou explosion
            drawSymbol(GameSession.touchX, GameSession.touchY, burstSize * 2, symbol);
            Painter.setTextSize(burstSize);
            Painter.drawText(GameSession.touchX, GameSession.touchY - Painter.layoutTop,
                    0, 0, "+" + GameSession.destroyedValue + "¢");
        }

        // roundCount grows only while the finger is down.
        if (GameSession.touchActive) {
            // It is reset only when the ad slot fires, so it counts touched frames since the last
            // ad slot.
            roundCount++;
        }

        // Bills and ads begin only after playedFrames has counted 150 frames; nothing here resets
        // that count.
        if (Painter.playedFrames < 150) {
            Painter.playedFrames++;
        } else if (phase == 2 && !AdManager.rewardReady && !appFinishing) {
            // Factures prélevées selon la position dans un cycle de 30 secondes de jeu
            activity.messageView.setVisibility(View.INVISIBLE);
            // Every frame that reaches this branch hides and empties messageView before any bill
            // is checked.
            activity.messageView.setText("");
            // A bill fires only when totalTime is an exact whole second (msec == 0) at the matching
            // position in the 30-second cycle. Nothing records that a bill was taken: it is
            // charged again on any later frame that sees the same totalTime value, and skipped for
            // the cycle if that value never appears.
            long realTime = GameSession.totalTime;
            // Bills are keyed on the whole-second position in the 30-second cycle: totalTime 61000
            // gives seconds 61, hSeconds 1 and msec 0, which charges housing.
            long seconds = realTime / 1000;
            long hSeconds = seconds % 30; // position dans le cycle de 30 secondes
            long msec = realTime % 1000;
            // messageY first picks one of 2, 4, 6, 8 or 10 and then adds 1 - side, giving odd rows
            // 3..11 for side 0 and even rows 2..10 for side 1.
            int messageY = 2 * GameSession.random.nextInt(5) + 2;
            messageY = 1 - getPlayerSide() + messageY;
            long amount;

            // Seconde 1 : logement
            if (hSeconds == 1 && msec == 0) {
                // Amounts are stated in whole currency units and multiplied by 100 because the
                // credit and totals are in cents. Housing charges 1200, shown as ": 1200 "
                // followed by the unit string.
                totalHousing -= 1200L * 100L;
                Painter.totalCredit -= 1200L * 100L;
                activity.showMessage(activity.getString(R.string.bill_housing) + formatReward(activity, 1200L), messageY, true);
            } else

                // Seconde 3 : automobile
                if (hSeconds == 3 && msec == 0) {
                    totalAutomobile -= 300L * 100L;
                    Painter.totalCredit -= 300L * 100L;
                    activity.showMessage(activity.getString(R.string.bill_automobile) + formatReward(activity, 300L), messageY, true);
                } else

                    // Seconde 5 : électricité
                    if (hSeconds == 5 && msec == 0) {
                        // nextInt(50) yields 0..49, so electricity costs 80 to 129 units; the
                        // other random bills follow the same pattern of a base plus a range.
                        amount = 80L + GameSession.random.nextInt(50);
                        totalElectricity -= amount * 100L;
                        Painter.totalCredit -= amount * 100L;
                        activity.showMessage(activity.getString(R.string.bill_electricity) + formatReward(activity, amount), messageY, true);
                    } else

                        // Seconde 7 : gaz
                        if (hSeconds == 7 && msec == 0) {
                            amount = 60L + GameSession.random.nextInt(70);
                            totalGas -= amount * 100L;
                            Painter.totalCredit -= amount * 100L;
                            activity.showMessage(activity.getString(R.string.bill_gas) + formatReward(activity, amount), messageY, true);

                        } else

                            // Seconde 9 : eau
                            if (hSeconds == 9 && msec == 0) {
                                amount = 70L + GameSession.random.nextInt(40);
                                totalWater -= amount * 100L;
                                Painter.totalCredit -= amount * 100L;
                                activity.showMessage(activity.getString(R.string.bill_water) + formatReward(activity, amount), messageY, true);
                            } else

                                // Seconde 2, 10, 17 et 25 : nourriture
                                if ((hSeconds == 2 || hSeconds == 10 || hSeconds == 17 || hSeconds == 25) && msec == 0) {
                                    // Food is the only bill charged four times per 30-second
                                    // cycle, 100 to 149 units each time.
                                    amount = 100L + GameSession.random.nextInt(50);
                                    totalFood -= amount * 100L;
                                    Painter.totalCredit -= amount * 100L;
                                    activity.showMessage(activity.getString(R.string.bill_food) + formatReward(activity, amount), messageY, true);
                                } else

                                    // Seconde 11 : vêtements
                                    if (hSeconds == 11 && msec == 0) {
                                        amount = 70L + GameSession.random.nextInt(150);
                                        totalClothes -= amount * 100L;
                                        Painter.totalCredit -= amount * 100L;
                                        activity.showMessage(activity.getString(R.string.bill_clothes) + formatReward(activity, amount), messageY, true);
                                    } else

                                        // Seconde 13 : santé
                                        if (hSeconds == 13 && msec == 0) {
                                            // Healthcare is fixed at 450 units in every cycle.
                                            amount = 450L;
                                            totalHealthcare -= amount * 100L;
                                            Painter.totalCredit -= amount * 100L;
                                            activity.showMessage(activity.getString(R.string.bill_health) + formatReward(activity, amount), messageY, true);

                                        } else

                                            // Seconde 14, entre 4380 et 5840 s de jeu : éducation
                                            if ((4380 <= seconds && seconds <= 5840) && hSeconds == 14 && msec == 0) {
                                                // The window starts at 4380, a multiple of 30, so
                                                // education is charged at seconds 4394, 4424 and so
                                                // on up to 5834. That is 49 charges of 3000 to 3999
                                                // units each.
                                                amount = 3000L + GameSession.random.nextInt(1000);
                                                totalEducation -= amount * 100L;
                                                Painter.totalCredit -= amount * 100L;
                                                activity.showMessage(activity.getString(R.string.bill_education) + formatReward(activity, amount), messageY, true);

                                            } else

                                                // Seconde 16, crédit > 1 000 000 : voyage
                                                if (Painter.totalCredit > 1000000L && (seconds - hSeconds) % 180 == 150 && hSeconds == 16 && msec == 0) {
                                                    // seconds - hSeconds is the start of the current
                                                    // cycle, and requiring it to be 150 modulo 180
                                                    // limits travel to one cycle in six (seconds 166,
                                                    // 346, 526, ...). Travel is charged only while the
                                                    // credit exceeds 1,000,000 cents.
                                                    amount = 300L + GameSession.random.nextInt(2000);
                                                    totalTravel -= amount * 100L;
                                                    Painter.totalCredit -= amount * 100L;
                                                    activity.showMessage(activity.getString(R.string.bill_travel) + formatReward(activity, amount), messageY, true);

                                                } else

                                                    // Seconde 18, crédit > 10 000 000 : investissement
                                                    if (Painter.totalCredit > 10000000L && (seconds - hSeconds) % 180 == 150 && hSeconds == 18 && msec == 0) {
                                                        // The credit is in cents while amount is in units,
                                                        // so credit * r / 10000 units equals r percent of
                                                        // the credit. With 20,000,000 cents and r = 5, the
                                                        // charge is 300 + 10,000 = 10,300 units, i.e.
                                                        // 1,030,000 cents. r ranges over 0..19, and this
                                                        // bill falls in the same one-in-six cycles as
                                                        // travel.
                                                        amount = 300L + (Painter.totalCredit * GameSession.random.nextInt(20) / 10000L);
                                                        totalInvestment -= amount * 100L;
                                                        Painter.totalCredit -= amount * 100L;
                                                        activity.showMessage(activity.getString(R.string.bill_investment) + formatReward(activity, amount), messageY, true);

                                                    } else

                                                        // Seconde 26, crédit > 500 000 : don
                                                        if (Painter.totalCredit > 500000L && hSeconds == 26 && msec == 0) {
                                                            // Donation has no cycle filter: once the credit
                                                            // exceeds 500,000 cents, it is charged in every
                                                            // cycle at second 26.
                                                            amount = 50L + GameSession.random.nextInt(100);
                                                            totalDonation -= amount * 100L;
                                                            Painter.totalCredit -= amount * 100L;
                                                            activity.showMessage(activity.getString(R.string.bill_donation) + formatReward(activity, amount), messageY, true);

                                                        } else

                                                            // Seconde 28, crédit > 500 000 : divers
                                                            if (Painter.totalCredit > 500000L && hSeconds == 28 && msec == 0) {
                                                                amount = 40L + GameSession.random.nextInt(200);
                                                                totalMisc -= amount * 100L;
                                                                Painter.totalCredit -= amount * 100L;
                                                                activity.showMessage(activity.getString(R.string.bill_subscriptions) + formatReward(activity, amount), messageY, true);

                                                            } else

                                                                // Seconde 29, crédit > 500 000 : divers
                                                                if (Painter.totalCredit > 500000L && (seconds - hSeconds) % 90 == 0 && hSeconds == 29 && msec == 0) {
                                                                    // Requiring cycle starts divisible by 90 selects
                                                                    // every third cycle, so insurance falls at seconds
                                                                    // 29, 119, 209 and so on.
                                                                    amount = 30L + GameSession.random.nextInt(90);
                                                                    totalMisc -= amount * 100L;
                                                                    Painter.totalCredit -= amount * 100L;
                                                                    activity.showMessage(activity.getString(R.string.bill_insurance) + formatReward(activity, amount), messageY, true);

                                                                } else

                                                                    // Seconde 6, crédit > 12 000 000 : divers
                                                                    if (Painter.totalCredit > 12000000 && (seconds - hSeconds) % 365 == 0 && hSeconds == 6 && msec == 0) {
                                                                        // Cycle starts are multiples of 30, and only
                                                                        // multiples of 2190 (the least common multiple of 30
                                                                        // and 365) are also divisible by 365. Repairs
                                                                        // therefore come at seconds 6, 2196, 4386 and so on,
                                                                        // while the credit exceeds 12,000,000 cents.
                                                                        amount = 2000L + GameSession.random.nextInt(9000);
                                                                        totalMisc -= amount * 100L;
                                                                        Painter.totalCredit -= amount * 100L;
                                                                        activity.showMessage(activity.getString(R.string.bill_repairs) + formatReward(activity, amount), messageY, true);

                                                                    } else

                                                                        // Seconde 12, crédit > 600 000 : divers
                                                                        if (Painter.totalCredit > 600000 && (seconds - hSeconds) % 90 == 0 && hSeconds == 12 && msec == 0) {
                                                                            // Gifts use the same every-third-cycle filter as
                                                                            // insurance, at seconds 12, 102, 192 and so on,
                                                                            // while the credit exceeds 600,000 cents.
                                                                            amount = 280L + GameSession.random.nextInt(1200);
                                                                            totalMisc -= amount * 100L;
                                                                            Painter.totalCredit -= amount * 100L;
                                                                            activity.showMessage(activity.getString(R.string.bill_gifts) + formatReward(activity, amount), messageY, true);

                                                                        } else {

                                                                            // Only frames where no bill was charged reach this
                                                                            // point. Ads are considered once roundCount passes 50.
                                                                            // tickCount advances on every such frame, whatever
                                                                            // roundCount is. In its 7000-tick cycle the notice
                                                                            // comes at 6499 and the ad follows 500 ticks later
                                                                            // at 6999, but only if the notice was given in that
                                                                            // cycle.
                                                                            long rem = (++tickCount) % 7000;
                                                                            // Publicité périodique
                                                                            if (roundCount > 50L) {
                                                                                if (rem == 6499) {
                                                                                    // Annonce préalable
                                                                                    bonusPending = true;
                                                                                    messageY = getPlayerSide();
                                                                                    activity.showMessage(activity.getString(R.string.ad_notice),
                                                                                            messageY, true);
                                                                                } else if (rem == 6999 && bonusPending) {
                                                                                    // Clearing both counters starts a fresh 7000-tick
                                                                                    // cycle and requires another 50 touched frames
                                                                                    // before the next notice, whether or not an ad can
                                                                                    // actually be shown.
                                                                                    bonusPending = false;
                                                                                    roundCount = 0;
                                                                                    tickCount = 0;

                                                                                    // Music stops whenever the ad slot arrives, even
                                                                                    // when mgr is null and no ad is tried.
                                                                                    GameSession.stopMusic();

                                                                                    if (null != mgr) {
                                                                                        String msg = activity.getString(R.string.ad_showing) + "\n";
                                                                                        boolean rewardGranted = false;
                                                                                        boolean adShown = false;
                                                                                        // Publicité avec récompense en priorité
                                                                                        if (!activity.isFinishing() && !mgr.isTestLab && null != mgr.rewardedAd) {
                                                                                            if (mgr.rewardedAd.isReady()) {
                                                                                                AdManager.setRewardState(true);
                                                                                                mgr.rewardedAd.showAd();
                                                                                                rewardGranted = true;
                                                                                                adShown = true;
                                                                                            } else {
                                                                                                mgr.rewardedAd.loadAd();
                                                                                            }
                                                                                        }
                                                                                        // Sinon publicité interstitielle
                                                                                        if (!adShown && !activity.isFinishing() && !mgr.isTestLab && null != mgr.interstitialAd) {
                                                                                            if (mgr.interstitialAd.isReady()) {
                                                                                                AdManager.setRewardState(true);
                                                                                                mgr.interstitialAd.showAd();
                                                                                                msg += activity.getString(R.string.thanks_watching);
                                                                                                adShown = true;
                                                                                            } else {
                                                                                                mgr.interstitialAd.loadAd();
                                                                                            }
                                                                                        }

                                                                                        // When neither ad could be shown, lastShowTime is
                                                                                        // reset to 0 and nothing is spoken or displayed.
                                                                                        if (!adShown) {
                                                                                            // Aucune publicité affichée
                                                                                            AdManager.lastShowTime = 0L;
                                                                                        } else {
                                                                                            if (rewardGranted) {
                                                                                                msg += activity.getString(R.string.reward_granted);
                                                                                            }
                                                                                            // msg always starts with the ad_showing text. It
                                                                                            // gains thanks_watching only for an interstitial and
                                                                                            // reward_granted only for a rewarded ad, and it is
                                                                                            // spoken and shown as a long toast enlarged by 15
                                                                                            // percent only when GameSession.enabled is set.
                                                                                            if (GameSession.enabled) {
                                                                                                // Lire le message à voix haute puis l'afficher
                                                                                                GameSession.speak(TextToSpeech.QUEUE_ADD, msg);
                                                                                                SpannableStringBuilder style = new SpannableStringBuilder(msg);
                                                                                                style.setSpan(new RelativeSizeSpan(1.15f), 0, msg.length(), 0);
                                                                                                Toast toast = Toast.makeText(activity, style, Toast.LENGTH_LONG);
                                                                                                toast.getView();
                                                                                                toast.show();
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // Whatever happened with the ads, phase 2 drops to
                                                                                    // phase 1 here and the earlier phase is kept in
                                                                                    // previousPhase.
                                                                                    if ((previousPhase = phase) == 2) phase = 1;
                                                                                }
                                                                            }
                                                                        }
        }


        // Actions demandées par l'interface

        int action = pendingAction;
        // pendingAction works as a one-shot request: a value of 0, 1 or 2 is handled on the next
        // frame, and the handler puts back 3, which no branch handles, so the action runs only
        // once.
        if (action == 0) {
            /* ###################################################### */
            /* ################################### changement de phase */
            /* ###################################################### */

            if (phase == 1) {

                // Modifier la catégorie du joueur
                int category = GameSession.random.nextInt(Catalog.categoryCount);
                // The new random category replaces only bits 7-11. The mask keeps the other
                // options intact and limits the stored category to five bits, 0..31.
                playerState = (playerState & ~0b0000_1111_1000_0000) |
                        ((category << 7) & 0b0000_1111_1000_0000);

                // Notifier le changement
                int messageY = 13 - getPlayerSide();
                // Row 13 - side puts the notice on row 13 for side 0 and row 12 for side 1, and
                // the same text is also queued for speech.
                activity.showMessage(activity.getString(R.string.new_category), messageY, false);
                GameSession.speak(TextToSpeech.QUEUE_ADD, activity.getString(R.string.new_category));
            } else {
                MyApp.playIfIdle(11);
            }
            // The toggle comes after the branch above, so the category changes only when going
            // from phase 1 to phase 2. From phase 0 the toggle also goes to 2, without a category
            // change.
            phase = ((phase == 2) ? 1 : 2);
            GameSession.touchActive = false;
            GameSession.touchMoved = false;
            // The touch flags are cleared so a touch begun before the switch is not carried into
            // the new phase.
            pendingAction = 3;
        } else if (action == 1) {
            /* ###################################################### */
            /* ############## ouvrir la boite de dialogue des finances */
            /* ###################################################### */

            if ((previousPhase = phase) == 2) phase = 1;
            // Each dialog action first drops phase 2 to 1, keeping the old phase in previousPhase,
            // so bills stop while the dialog is shown. It then clears the touch flags and
            // pendingAction so the action runs once.
            GameSession.touchActive = false;
            GameSession.touchMoved = false;
            pendingAction = 3;

            // The balance dialog uses the dialog_balance layout and has only an OK button, which
            // is handled by DialogClickListener(2).
            AlertBuilder builder = new AlertBuilder(activity, R.style.CustomBgDialogTheme);
            View layout = activity.getLayoutInflater().inflate(R.layout.dialog_balance, null);
            AlertParams params = builder.params;
            params.view = layout;
            DialogClickListener listener = new DialogClickListener(2);
            params.positiveButtonText = params.context.getText(R.string.ok);
            params.positiveButtonListener = listener;
            AlertDialog dialog = builder.create();
            dialog.show();

            // The views are looked up after show(), once the dialog's content is in place.
            // requireNonNull throws NullPointerException if the layout lacks any of these ids.
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_credit)).setText(formatMoney(Painter.totalCredit));
            // The totals are negative, so each prints in parentheses, e.g. -120000 cents prints as
            // "($1,200.00)".
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_hsg)).setText(formatMoney(totalHousing));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_bil)).setText(formatMoney(totalAutomobile));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_elc)).setText(formatMoney(totalElectricity));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_gas)).setText(formatMoney(totalGas));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_wtr)).setText(formatMoney(totalWater));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_fod)).setText(formatMoney(totalFood));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_cth)).setText(formatMoney(totalClothes));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_hlt)).setText(formatMoney(totalHealthcare));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_edu)).setText(formatMoney(totalEducation));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_trv)).setText(formatMoney(totalTravel));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_inv)).setText(formatMoney(totalInvestment));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_don)).setText(formatMoney(totalDonation));
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogBalance_lik)).setText(formatMoney(totalMisc));

            MyApp.playIfIdle(5);
        } else if (action == 2) {
            /* ##################################################### */
            /* ############################### menu options de configuration */
            /* ##################################################### */

            if ((previousPhase = phase) == 2) phase = 1;
            GameSession.touchActive = false;
            GameSession.touchMoved = false;
            pendingAction = 3;

            AlertBuilder builder = new AlertBuilder(activity, R.style.CustomBgDialogTheme);
            View layout = activity.getLayoutInflater().inflate(R.layout.dialog_settings, null);
            AlertParams params = builder.params;
            params.view = layout;
            // The two DialogActionListener instances are told apart by their second argument: 0
            // for the rate button and 1 for OK.
            DialogActionListener secondListener = new DialogActionListener(activity, 0);
            params.negativeButtonText = params.context.getText(R.string.rate);
            params.negativeButtonListener = secondListener;
            DialogActionListener firstListener = new DialogActionListener(activity, 1);
            params.positiveButtonText = params.context.getText(R.string.ok);
            params.positiveButtonListener = firstListener;
            AlertDialog dialog = builder.create();
            dialog.show();

            // The label shows the categoryNames entry at the index given by the side bit (0 or 1),
            // run through EmojiCompat.process so its emoji characters get EmojiCompat spans.
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.text_application)).setText(EmojiCompat.get().process(Catalog.categoryNames[getPlayerSide()]));
            // Each control is set to the current option before its listener is attached, so
            // setting the initial state does not trigger the new listeners.
            Objects.requireNonNull((RadioGroup) dialog.findViewById(R.id.dialogColor))
                    .check((getPlayerSide() == 0) ? R.id.dialogColorToWhite : R.id.dialogColorToBlack);
            Objects.requireNonNull((RadioGroup) dialog.findViewById(R.id.dialogColor))
                    .setOnCheckedChangeListener(new LanguageRadioListener(dialog));
            ((RadioButton) Objects.requireNonNull((RadioGroup) dialog.findViewById(R.id.dialogWidth))
                    .getChildAt((playerState & 0b0000_0110) >> 1)).setChecked(true);
            // The width choice was just checked as the child at the index held in bits 1-2 (0 for
            // one column up to 3 for four columns), so the group must hold four buttons.
            // ChoiceRadioListener(0) handles changes to this group and ChoiceRadioListener(1)
            // changes to the speed group.
            Objects.requireNonNull((RadioGroup) dialog.findViewById(R.id.dialogWidth))
                    .setOnCheckedChangeListener(new ChoiceRadioListener(0));
            Objects.requireNonNull((RadioGroup) dialog.findViewById(R.id.dialogSpeed))
                    .check(((playerState & 8) >> 3) == 0 ? R.id.dialogSpeedToWalk : R.id.dialogSpeedToRun);
            Objects.requireNonNull((RadioGroup) dialog.findViewById(R.id.dialogSpeed))
                    .setOnCheckedChangeListener(new ChoiceRadioListener(1));
            // The agility bar shows bits 4-6, a value from 0 to 7, the same level that moveCursor
            // turns into scroll speed.
            Objects.requireNonNull((SeekBar) dialog.findViewById(R.id.dialogAgility)).setProgress((playerState & 0b0111_0000) >> 4);
            Objects.requireNonNull((SeekBar) dialog.findViewById(R.id.dialogAgility)).setOnSeekBarChangeListener(new SeekBarListener());

            // The three checkboxes mirror the sound, music and voice flags, and each has a
            // CheckBoxListener told apart by index 0, 1 or 2. They use click listeners, which
            // setChecked does not fire.
            Objects.requireNonNull((CheckBox) dialog.findViewById(R.id.dialogOptionSound)).setChecked(GameSession.soundEffectOn);
            Objects.requireNonNull((CheckBox) dialog.findViewById(R.id.dialogOptionSound))
                    .setOnClickListener(new CheckBoxListener(dialog.findViewById(R.id.dialogOptionSound), 0));

            Objects.requireNonNull((CheckBox) dialog.findViewById(R.id.dialogOptionMusic)).setChecked(GameSession.musicEffectOn);
            Objects.requireNonNull((CheckBox) dialog.findViewById(R.id.dialogOptionMusic))
                    .setOnClickListener(new CheckBoxListener(dialog.findViewById(R.id.dialogOptionMusic), 1));

            Objects.requireNonNull((CheckBox) dialog.findViewById(R.id.dialogOptionVoice)).setChecked(GameSession.voiceEffectOn);
            Objects.requireNonNull((CheckBox) dialog.findViewById(R.id.dialogOptionVoice))
                    .setOnClickListener(new CheckBoxListener(dialog.findViewById(R.id.dialogOptionVoice), 2));

            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogStore)).setOnClickListener(new ViewClickListener(activity, 1));
            // The info text shows the version name and app label, then on a second line, in
            // parentheses, the first launch time formatted by GameSession.timeFormat.
            String info = GameSession.versionName + " " + GameSession.appLabel;
            info += "\n(" + activity.getString(R.string.first_launch) + ": "
                    + GameSession.timeFormat.format(new Date(GameSession.firstLaunchTime)) + ")";
            Objects.requireNonNull((TextView) dialog.findViewById(R.id.dialogInfo)).setText(info);

            MyApp.playIfIdle(4);
        }
    }

    // Formate un montant en cents en dollars avec séparateurs de milliers, entre parenthèses s'il est négatif
    public static String formatMoney(long sum) {
        // Formats cents as dollars: the whole dollars get thousands grouping from the
        // default-locale NumberFormat, and the cents always get two digits. For -123456 the
        // absolute value splits into 1234 and 56, giving "($1,234.56)" in an English locale; 5
        // gives "$0.05" and 0 gives "$0.00".
        boolean isDiscount = sum < 0;
        String format = "";
        format += (isDiscount) ? "(" : "";
        format += "$%s.%02d";
        format += (isDiscount) ? ")" : "";
        long abs = Math.abs(sum);
        return String.format(GameSession.defaultLocale, format, NumberFormat.getNumberInstance().format(abs / 100L), abs % 100L);
    }

    // Suffixe ": <montant> <unité>" des messages de facture

    public static String formatReward(MyApp activity, long reward) {
        // Builds the bill message suffix from the whole-unit amount with no grouping, e.g. 1200
        // gives ": 1200 " followed by the money_unit string.
        String format = "";
        format += ": ";
        format += reward;
        format += " ";
        format += activity.getString(R.string.money_unit);
        return format;
    }

    public static int getPlayerSide() {
        // Bit 0 of playerState, so the result is always 0 or 1. Callers use it as a row offset for
        // messages, as an index into categoryNames and for the colour choice in settings.
        return playerState & 0b0000_0001;
    }

    public static void saveState(MyApp activity, SharedPreferences preferences) {
        // Without preferences, nothing is saved and no rating prompt is considered.
        if (null == preferences) return;

        // All values go into one editor and are committed together by apply() at the end, which
        // writes to storage asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("PLAYER_STATE", playerState); // option de l'utilisateur
        editor.putBoolean("SOUND_EFFECT", GameSession.soundEffectOn);
        editor.putBoolean("MUSIC_EFFECT", GameSession.musicEffectOn);
        editor.putBoolean("VOICE_EFFECT", GameSession.voiceEffectOn);

        // Proposer une évaluation après 45 s de jeu
        if (!preferences.getBoolean("RATING_READY", false)) {
            // The rating check applies only while RATING_READY is not true and once totalTime
            // reaches 45 seconds. Every such call sets phase to 1, so bills stop even when the
            // prompt is already open.
            if ((GameSession.totalTime / 1000L) >= 45) {
                phase = 1;
                // GameSession.running is set right after show(), so later saves do not open a
                // second prompt while it stays true.
                if (!GameSession.running) {
                    Dialog dialog = new Dialog(activity);
                    dialog.setTitle(GameSession.versionName);
                    // setPadding takes pixels, so these padding values do not scale with screen
                    // density, unlike the text size given in sp.
                    int leftRight = 24;
                    int topBottom = 10;
                    int buttonHeight = 12;
                    LinearLayout physicalLayout = new LinearLayout(activity);
                    physicalLayout.setOrientation(LinearLayout.VERTICAL);
                    physicalLayout.setPadding(leftRight, topBottom, leftRight, buttonHeight);

                    TextView view = new TextView(activity);
                    view.setTextColor(Color.RED);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    view.setText(R.string.rate_prompt);
                    physicalLayout.addView(view);

                    // Premier bouton
                    Button button = new Button(activity);
                    button.setTextColor(Color.MAGENTA);
                    button.setText(GameSession.resources.getString(R.string.rate));
                    // The rate button's listener receives the still-open editor along with the
                    // dialog and the activity, while the later button gets
                    // ViewClickListener(dialog, 0).
                    button.setOnClickListener(new RatingClickListener(editor, dialog, activity));
                    physicalLayout.addView(button);

                    // Second bouton
                    button = new Button(activity);
                    button.setTextColor(Color.MAGENTA);
                    button.setText(GameSession.resources.getString(R.string.later));
                    button.setOnClickListener(new ViewClickListener(dialog, 0));
                    physicalLayout.addView(button);

                    dialog.setContentView(physicalLayout);
                    dialog.show();
                    GameSession.running = true;
                    dialog.setOnDismissListener(new DismissListener());
                }
            }
        }

        // Enregistrer les comptes financiers de l'utilisateur
        editor.putLong("TOTAL_CREDIT", Painter.totalCredit); // crédit
        // The credit and all thirteen totals are stored as longs in cents, one key each.
        editor.putLong("TOTAL_HOUSING", totalHousing);
        editor.putLong("TOTAL_AUTOMOBILE", totalAutomobile);
        editor.putLong("TOTAL_ELECTRICITY", totalElectricity);
        editor.putLong("TOTAL_GAS", totalGas);
        editor.putLong("TOTAL_WATER", totalWater);
        editor.putLong("TOTAL_FOOD", totalFood);
        editor.putLong("TOTAL_CLOTHES", totalClothes);
        editor.putLong("TOTAL_HEALTHCARE", totalHealthcare);
        editor.putLong("TOTAL_EDUCATION", totalEducation);
        editor.putLong("TOTAL_TRAVEL", totalTravel);
        editor.putLong("TOTAL_INVESTMENT", totalInvestment);
        editor.putLong("TOTAL_DONATION", totalDonation);
        editor.putLong("TOTAL_MISC", totalMisc);

        editor.apply();
    }

    /*=======================================================================*/
    /*                   LAYOUTS BOARD                                */
    /*=======================================================================*/

    public static void layoutBoard() {
        /* ----- Colonnes et lignes */
        int count = ((playerState & 0b0000_0110) >> 1) + 1; // nombre de colonnes
        // count is the column count, 1 to 4, taken from bits 1-2. The canvas width divided by
        // pageCount becomes the cell half width: with speed bit 0, pageCount is count * 2 + 2 (6
        // for two columns), and with speed bit 1 it is fixed at 10.
        int pageCount = (((playerState & 0b0000_1000) >> 3) == 0) ? count * 2 + 2 : 10;

        // Dimensions d'une cellule
        Painter.layoutTop = (Painter.screenMidX = (Painter.canvasSize.x / pageCount)) * 31 / 32;
        // On a 1080 x 1920 canvas with pageCount 6, screenMidX = 180 and layoutTop = 180 * 31 / 32
        // = 174. rowCount is then (int)(1920 / 348 + 2.5) = 8, unless GetRowsMaximum is smaller.
        Painter.rowCount = Math.min((int) ((((float) Painter.canvasSize.y /
                (Painter.layoutTop * 2.0f)) + 2.5f)), MyApp.GetRowsMaximum());
        // With the same numbers, sizeUnit is 45, and pageWidth, the step between column centres (a
        // full cell plus a sizeUnit gap), is 405. areaLeft = (1080 - 810 + 45) / 2 = 157 centres
        // the columns, and areaRight mirrors it at 923.
        Painter.sizeUnit = Painter.screenMidX / 4; // rayon des coins
        Painter.pageWidth = Painter.screenMidX * 2 + Painter.sizeUnit;
        GameSession.areaLeft = (Painter.canvasSize.x - Painter.pageWidth * count + Painter.sizeUnit) / 2;
        GameSession.areaRight = Painter.canvasSize.x - GameSession.areaLeft;
        Painter.screenMidY = Painter.layoutTop * 17 / 8; // écart vertical entre les lignes
        // screenMidY, the distance between row centres, is 174 * 17 / 8 = 369, which leaves a gap
        // between rows. bannerState and bannerAlpha lie half that spacing above and below
        // areaBottom, so they are one row spacing apart, up to rounding. moveCursor restarts the
        // scroll at bannerState when the scroll passes bannerAlpha.
        GameSession.bannerState = GameSession.areaBottom - Painter.screenMidY / 2;
        GameSession.bannerAlpha = GameSession.areaBottom + Painter.screenMidY / 2;
        // Sizes scale inversely with pageCount: with pageCount 6, angleStep is 60 and labelLimit
        // is 133, and cellSize is Painter.scale * 230 / 6 rounded to the nearest integer.
        cellSize = (int) ((Painter.scale * 230.0f / pageCount) + 0.5f);
        angleStep = 360 / pageCount;
        Catalog.labelLimit = 800 / pageCount;
        // Each layout picks a new random category in bits 7-11, then resets the row buffer with
        // the column and row counts just computed.
        playerState = (playerState & ~0b0000_1111_1000_0000) |
                ((GameSession.random.nextInt(Catalog.categoryCount) << 7) & 0b0000_1111_1000_0000);

        /* ----- Preparation rows buffer */
        MyApp.ResetGameState(count, Painter.rowCount);
    }

    /*=======================================================================*/
    /*                                   GRILLE                              */
    /*=======================================================================*/

    // Fait défiler la grille ; dessine les cellules (update) ou repère la cellule la plus proche du doigt
    public static void moveCursor(MyApp activity, boolean update, boolean lock) {
        // Two modes share one scroll position, and both recompute it from totalTime. With update
        // true, the method draws every valid cell and, once the scroll passes the limit, removes a
        // row and credits its value. With update false, it finds the cell centre nearest the
        // finger and records it as selected. lock freezes scrolling; onTick passes it while the
        // app is finishing.
        int angle;
        // duration is the scroll speed in pixels per millisecond, (agility + 1) * areaBottom /
        // 80000. With agility 3 and areaBottom 1600 it is 4 * 1600 / 80000 = 0.08, i.e. 80 pixels
        // per second.
        double duration = (((playerState & 0b0111_0000) >> 4) + 1.0) * GameSession.areaBottom / 80000.0;

        // With lock set, frameTime moves forward by exactly the time since the previous call, so
        // the elapsed time used below does not change and the rows hold still.
        if (lock) {
            // Décaler le temps de référence de la durée écoulée depuis le dernier passage
            Painter.frameTime += (GameSession.totalTime - Painter.turnStartTime);
        }
        // Before the first restart the scroll starts from layoutTop, and after it from
        // bannerState; isDirty is set at the first restart and this method never clears it.
        angle = (Painter.isDirty) ? GameSession.bannerState : Painter.layoutTop;
        angle += (int) (duration * (GameSession.totalTime - Painter.frameTime) + 0.5);

        // La grille a atteint la limite : repartir de la position haute
        boolean rowReached = false;
        // A restart moves the base back to bannerState and sets frameTime to now. The matching row
        // removal happens further down, and only in update mode.
        if (angle > GameSession.bannerAlpha) {
            Painter.isDirty = true;
            Painter.frameTime = GameSession.totalTime;
            rowReached = true;
        }
        // turnStartTime marks this call, so the next locked call knows how much time to skip.
        Painter.turnStartTime = GameSession.totalTime;

        // In search mode the selection is cleared first, so if no cell is measured, selectedIndex
        // stays -1 and onTick's touch handling, which needs it to be 0 or more, does nothing.
        if (!update) {
            GameSession.selectedIndex = -1;
            GameSession.lastIndex = 0;
        }

        // Parcourir chaque cellule
        int count = (playerState & 0b0000_0110) >> 1; // dernier indice de colonne
        // count here is the last column index, not the column count, hence the inclusive bound on
        // the column loop.
        int maximum = Integer.MAX_VALUE; // plus petite distance trouvée
        // Row 0 is the lowest on screen, since canvas y grows downward; each further row sits
        // screenMidY higher, and all rows move down together as angle grows.
        for (int row = 0, offsetY; row < Painter.rowCount; row++) {
            offsetY = angle - Painter.screenMidY * row;
            for (int col = 0, offsetX; col <= count; col++) {
                // Column centres start half a cell to the right of areaLeft and step by pageWidth,
                // so in the layout example column 0 is at 157 + 180 = 337 and column 1 at 742.
                offsetX = GameSession.areaLeft + Painter.pageWidth * col + Painter.screenMidX;

                if (update) {
                    // Only cells that MyApp reports as valid are drawn, while search mode measures
                    // every cell, valid or not.
                    if (MyApp.IsEmojiValid(col, row)) {
                        drawCell(offsetX, offsetY, col, row);
                    }
                } else {
                    // Distance entre la cellule et le doigt
                    int distX = Math.abs(offsetX - GameSession.touchX);
                    int distY = Math.abs(offsetY - GameSession.touchY);
                    int length = distY * distY + distX * distX;
                    // Squared distances are compared, so the nearest cell centre wins even when
                    // the finger is outside every cell. touchInCell then records whether the finger
                    // really lies within that cell's half width and half height.
                    if (length < maximum) { // Choisir la distance minimale
                        // The offset is taken only while the touch is fresh (down and not yet
                        // moved), so it records where the finger started relative to the chosen
                        // cell and stays fixed while the captured emoji is dragged.
                        if (GameSession.touchActive && !GameSession.touchMoved) {
                            // Décalage entre la cellule et le point de départ du toucher
                            GameSession.touchStartX = (offsetX - GameSession.dragStartX);
                            GameSession.touchStartY = (offsetY - GameSession.dragStartY);
                        }
                        GameSession.touchInCell = distX < Painter.screenMidX &&
                                distY < Painter.layoutTop;
                        GameSession.selectedIndex = col;
                        GameSession.lastIndex = row;
                        maximum = length;
                    }
                }
            }
        }

        // Retirer la rangée arrivée à la limite et créditer sa valeur
        if (rowReached && update) {
            // The value from RemoveEmojiRow, in cents, is added to the credit and shown as a
            // signed hint, e.g. -350 as a red "-350¢" and 1200 as a green "+1,200¢". A zero value
            // changes nothing and leaves the previous hint as it was. Losses and gains play
            // different sounds.
            long changeDue = MyApp.RemoveEmojiRow();
            if (0 != changeDue) {
                String outString = "<font color=";
                if (changeDue < 0) {
                    outString += "'#FF0000'>-";
                } else {
                    outString += "'#00FF00'>+";
                }
                outString += NumberFormat.getNumberInstance().format(Math.abs(changeDue));
                outString += "¢</font>";

                // The hint is built as HTML font markup, parsed with the legacy mode and passed
                // through EmojiCompat before it is placed in hintView.
                activity.hintView.setText(EmojiCompat.get().process(Html.fromHtml(outString, Html.FROM_HTML_MODE_LEGACY)));
                activity.hintView.setVisibility(View.VISIBLE);
                Painter.totalCredit += changeDue;

                MyApp.playIfIdle((changeDue < 0) ? 9 : 8);
            }
        } else if (angle > Painter.layoutTop / 2 + GameSession.bannerState) {
            // Effacer l'indication
            activity.hintView.setVisibility(View.INVISIBLE);
            // The hint is cleared once the scroll has moved half a cell height beyond bannerState:
            // at 80 pixels per second with layoutTop 174, that is 87 pixels, about 1.1 s after a
            // restart.
            activity.hintView.setText("");
        }
    }
}
