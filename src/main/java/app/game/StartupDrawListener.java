/*
 * Runs the app's startup once, on the first frame in which the image view has a real size. It
 * removes itself, creates the AdManager, initialises EmojiCompat and the emoji typeface, and loads
 * the category names and 25 item string arrays into Catalog. It then restores timing and phase
 * from a saved Bundle and sizes the shared Painter canvas, paint and scale to the view. Finally it
 * loads settings and totals from GameSession.prefs, starts sound and posts a TaskRunnable to
 * continue. Code that reads the Painter, Catalog, GameSession and GameEngine statics written here
 * needs this to have run first.
 */
package app.game;

import ads.ActionRunnable;
import ads.AdManager;
import ads.GameSession;
import ads.Painter;

import app.tasks.TaskRunnable;

import data.Catalog;

import emoji.EmojiLoaderAdapter;

import loader.EmojiConfigLoader;

import androidx.emoji2.text.EmojiCompat;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import brabelio.worklads.MyApp;
import brabelio.worklads.R;

public final class StartupDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    public final MyApp app;
    public final ImageView imageView;
    /**
     * Null on a fresh start, in which case only the startTime sentinel path below sets the timing.
     */
    public final Bundle savedState;

    public StartupDrawListener(final MyApp owner, final ImageView view, final Bundle state)
    {
        app = owner;
        imageView = view;
        savedState = state;
    }

    @Override
    public final boolean onPreDraw()
    {
        final View view = this.imageView;

        // Before layout the view is 0×0, so the listener stays registered until a frame where both
        // sides are positive. The isAlive check comes first because a dead ViewTreeObserver throws
        // when a listener is removed.
        if (view.getViewTreeObserver().isAlive() && view.getWidth() > 0 && view.getHeight() > 0)
        {
            // Removed before any setup work, so the block runs at most once even though later
            // frames keep firing.
            view.getViewTreeObserver().removeOnPreDrawListener(this);

            final MyApp app = this.app;

            final ActionRunnable action = new ActionRunnable(app, 2);
            app.adManager = new AdManager(app, action);

            final EmojiConfigLoader loader = new EmojiConfigLoader(app);
            final EmojiCompat.Config config = new EmojiLoaderAdapter(loader);
            // setReplaceAll(true) makes EmojiCompat render every emoji it knows, not only those
            // the system font lacks.
            config.setReplaceAll(true);
            EmojiCompat.init(config);

            // createFromAsset throws if the font asset cannot be read, which aborts the rest of
            // the setup.
            Catalog.emojiTypeface = Typeface.createFromAsset(app.getAssets(), "NotoColorEmojiCompat.ttf");

            // The count must match the assignments below: indices 0–24 each receive one array, and
            // any index left unassigned would stay null.
            Catalog.categoryCount = 25;
            Catalog.itemNames = new String[Catalog.categoryCount][];

            final Resources resources = app.getResources();

            // Indexed by GameEngine.getPlayerSide() in LanguageRadioListener.
            Catalog.categoryNames = resources.getStringArray(R.array.mode_remote);

            Catalog.itemNames[0] = resources.getStringArray(R.array.cat_anniversary);
            Catalog.itemNames[1] = resources.getStringArray(R.array.cat_revenue);
            Catalog.itemNames[2] = resources.getStringArray(R.array.cat_expense);
            Catalog.itemNames[3] = resources.getStringArray(R.array.cat_bankrupt);
            Catalog.itemNames[4] = resources.getStringArray(R.array.cat_drinking);
            Catalog.itemNames[5] = resources.getStringArray(R.array.cat_partying);

            Catalog.itemNames[6] = resources.getStringArray(R.array.cat_entertainment);
            Catalog.itemNames[7] = resources.getStringArray(R.array.cat_surfing);

            Catalog.itemNames[8] = resources.getStringArray(R.array.cat_places);
            Catalog.itemNames[9] = resources.getStringArray(R.array.cat_cellphone);
            Catalog.itemNames[10] = resources.getStringArray(R.array.cat_transportation);
            Catalog.itemNames[11] = resources.getStringArray(R.array.cat_breathing);

            Catalog.itemNames[12] = resources.getStringArray(R.array.cat_exercise);
            Catalog.itemNames[13] = resources.getStringArray(R.array.cat_music);
            Catalog.itemNames[14] = resources.getStringArray(R.array.cat_angel);

            Catalog.itemNames[15] = resources.getStringArray(R.array.cat_bonds);
            Catalog.itemNames[16] = resources.getStringArray(R.array.cat_disease);
            Catalog.itemNames[17] = resources.getStringArray(R.array.cat_letters);
            Catalog.itemNames[18] = resources.getStringArray(R.array.cat_numbers);

            Catalog.itemNames[19] = resources.getStringArray(R.array.cat_colors);
            Catalog.itemNames[20] = resources.getStringArray(R.array.cat_clothes);
            Catalog.itemNames[21] = resources.getStringArray(R.array.cat_foods);
            
            Catalog.itemNames[22] = resources.getStringArray(R.array.cat_trip);
            Catalog.itemNames[23] = resources.getStringArray(R.array.cat_prohibit);
            Catalog.itemNames[24] = resources.getStringArray(R.array.cat_romance);

            // Bundle getters return 0 for a missing key, so a bundle without START_TIME sets
            // startTime to 0 and skips the fresh-start branch.
            if (savedState != null)
            {
                // use the saved values
                final Bundle bundle = savedState;
                
                GameSession.startTime = bundle.getLong("START_TIME");
                GameSession.totalTime = bundle.getLong("TOTAL_TIME");
                Painter.turnStartTime = bundle.getLong("TURN_START");

                GameEngine.previousPhase = bundle.getInt("LAST_STAGE");
                GameEngine.phase = bundle.getInt("GAME_STAGE");
            }

            // The -1 sentinel survives only on a fresh start, which gets milliseconds since boot
            // from elapsedRealtime and a first board layout.
            if (GameSession.startTime < 0)
            {
                GameSession.startTime = SystemClock.elapsedRealtime();

                GameEngine.layoutBoard();
            }

            char[] chars = Painter.glyphBuffer;

            Display display = null;

            // getDisplay is used only from API 30 on; if it returns null or throws, the window
            // manager's default display is used instead, and the exception is printed.
            try
            {
                if (Build.VERSION.SDK_INT >= 30)
                    display = app.getDisplay();

                if (display == null)
                {
                    final WindowManager wm = app.getWindowManager();
                    display = wm.getDefaultDisplay();
                }
            }
            catch (Exception ex)
            {
                final WindowManager wm = app.getWindowManager();
                display = wm.getDefaultDisplay();

                ex.printStackTrace();
            }

            display.getSize(Painter.displaySize);
            Painter.canvasSize.x = view.getWidth();
            Painter.canvasSize.y = view.getHeight();

            // This fallback makes canvasSize the same Point object as displaySize, so a later
            // write to either changes both.
            if (Painter.canvasSize.x <= 0 || Painter.canvasSize.y <= 0)
                Painter.canvasSize = Painter.displaySize;

            // Integer division halves each side and drops any remainder: a width of 1081 gives
            // 540.
            Painter.centerPoint.x = Painter.canvasSize.x / 2;
            Painter.centerPoint.y = Painter.canvasSize.y / 2;

            // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 canvas takes about 8.3 MB.
            Painter.canvasBitmap = Bitmap.createBitmap(Painter.canvasSize.x, Painter.canvasSize.y, Bitmap.Config.ARGB_8888);
            Painter.canvas = new Canvas(Painter.canvasBitmap);

            final Paint paint = Painter.paint;
            paint.setColor(Painter.textColor);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);

            Painter.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

            Typeface.create("sans-serif-condensed", Typeface.BOLD);

            // GameSession.resources must already be assigned, or this line throws. Dividing by 1.5
            // gives 1.0 on a density-1.5 screen and 2.0 on a density-3 screen.
            Painter.density = GameSession.resources.getDisplayMetrics().density / 1.5f;

            final Point canvasSize = Painter.canvasSize;
            // A 1080×1920 view gives ratios 1.35 and 4.0, so scale is 1.35, and sizeUnit =
            // round(1.35 × 1.25) = round(1.6875) = 2.
            final float wr = canvasSize.x / 800.0f;
            final float hr = canvasSize.y / 480.0f;
            Painter.scale = Math.min(wr, hr);
            // The max keeps sizeUnit at least 1: a scale of 0.3 gives round(0.375) = 0, which
            // becomes 1.
            Painter.sizeUnit = Math.max(1, Math.round(Painter.scale * 1.25f));

            final float[] requestedInterval = { Painter.density * 2, Painter.density * 4 };
            new DashPathEffect(requestedInterval, 0);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Clearing the path effect makes strokes draw solid.
            paint.setPathEffect(null);

            // The canvas starts as opaque black.
            Painter.canvasBitmap.eraseColor(0xff000000);

            final SharedPreferences pref = GameSession.prefs;

            // When prefs is null, every value keeps its in-memory default; otherwise each getter
            // falls back to the current value for a missing key.
            if (pref != null)
            {
                GameEngine.playerState = pref.getInt("PLAYER_STATE", GameEngine.playerState);

                GameSession.soundEffectOn = pref.getBoolean("SOUND_EFFECT", GameSession.soundEffectOn);
                GameSession.musicEffectOn = pref.getBoolean("MUSIC_EFFECT", GameSession.musicEffectOn);
                GameSession.voiceEffectOn = pref.getBoolean("VOICE_EFFECT", GameSession.voiceEffectOn);

                Painter.totalCredit = pref.getLong("TOTAL_CREDIT", Painter.totalCredit);

                GameEngine.totalHousing = pref.getLong("TOTAL_HOUSING", GameEngine.totalHousing);
                GameEngine.totalAutomobile = pref.getLong("TOTAL_AUTOMOBILE", GameEngine.totalAutomobile);
                GameEngine.totalElectricity = pref.getLong("TOTAL_ELECTRICITY", GameEngine.totalElectricity);
                GameEngine.totalGas = pref.getLong("TOTAL_GAS", GameEngine.totalGas);
                GameEngine.totalWater = pref.getLong("TOTAL_WATER", GameEngine.totalWater);
                GameEngine.totalFood = pref.getLong("TOTAL_FOOD", GameEngine.totalFood);
                GameEngine.totalClothes = pref.getLong("TOTAL_CLOTHES", GameEngine.totalClothes);
                GameEngine.totalHealthcare = pref.getLong("TOTAL_HEALTHCARE", GameEngine.totalHealthcare);
                GameEngine.totalEducation = pref.getLong("TOTAL_EDUCATION", GameEngine.totalEducation);
                GameEngine.totalTravel = pref.getLong("TOTAL_TRAVEL", GameEngine.totalTravel);
                GameEngine.totalInvestment = pref.getLong("TOTAL_INVESTMENT", GameEngine.totalInvestment);
                GameEngine.totalDonation = pref.getLong("TOTAL_DONATION", GameEngine.totalDonation);
                GameEngine.totalMisc = pref.getLong("TOTAL_MISC", GameEngine.totalMisc);
            }

            app.messageView = app.findViewById(R.id.text_message);
            app.hintView = app.findViewById(R.id.text_record);

            // Caps message width at two thirds of the canvas width, so 1080 gives 720.
            app.messageView.setMaxWidth(Painter.canvasSize.x * 2 / 3);

            // Uses GameSession.sampleRate, bufferSize and assets, which must already be set at
            // this point.
            MyApp.InitSound(GameSession.sampleRate, GameSession.bufferSize);
            MyApp.LoadSounds(GameSession.assets);

            // Posting with zero delay runs the TaskRunnable on a later turn of the handler's loop,
            // after this pre-draw call returns; GameSession.release removes it if it is still
            // pending.
            GameSession.mainHandler.postDelayed(new TaskRunnable(3, app, view, false), 0);
        }

        // Returning true lets the current frame draw whether or not setup ran.
        return true;
    }
}
