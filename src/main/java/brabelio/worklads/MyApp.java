/*
 * Main game activity. It loads the native brabelio library and declares the native engine and
 * sound functions. In onCreate it fills the static GameSession fields (preferences, resources,
 * launch counters, app label and version, audio settings, speech engine and start time) before
 * inflating the layout, then attaches a pre-draw listener that receives the saved bundle and a
 * touch listener to the content image. Game state goes to the preferences on pause and before the
 * exit dialog, and timings and phases go into the instance bundle. showMessage puts a category
 * heading and a message into messageView and can speak the message.
 */
package brabelio.worklads;

import ads.AdManager;
import ads.DialogClickListener;
import ads.GameSession;
import ads.MessageBox;
import ads.Painter;
import ads.TtsInitListener;

import app.game.GameEngine;
import app.game.StartupDrawListener;
import app.game.TouchListener;

import app.tasks.AlertBuilder;

import data.Catalog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.emoji2.text.EmojiCompat;

import dialogs.AlertParams;

public class MyApp extends AppCompatActivity {

    static {
        // Runs once when the class is first initialised, so the library is loaded before any of
        // the native methods below can be called; calling them without it fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("brabelio");
    }
    /* Engine */
    final static public int NONE = 0;

    /**
     * The native declarations below have no Java bodies; their behaviour lives entirely in the
     * loaded library.
     */
    public static native void InitializeGame(int seed);

    public static native void ResetGameState(int previous, int phase);

    public static native void StockEmojiRows(int row0, int row1);

    public static native int GetRowsMaximum();

    public static native void CaptureEmoji(int x, int y);

    public static native void ReleaseEmoji(int x, int y);

    public static native int DestroyEmoji(int x, int y);

    public static native int GetEmojiValue(int x, int y);

    public static native int GetEmojiType(int x, int y);

    public static native int GetEmojiIndex(int x, int y);

    public static native boolean IsEmojiValid(int x, int y);

    public static native boolean IsEmojiGrab(int x, int y);

    public static native boolean IsEmojiFlaw(int x, int y);

    public static native boolean IsEmojiSame(int x, int y);

    public static native boolean IsEmojiKind(int x, int y);

    public static native int RemoveEmojiRow();

    public static native boolean HasCaptive();

    public static native void SetRandMaximum(int columnCount, int rowCount);

    /**
     * Plays a sound if sound effects are enabled and the given sound isn't already playing.
     *
     * @param name the index of the sound to play
     */
    static public void playIfIdle(int name) {
        // The && short-circuits, so IsNotPlaying is not asked at all while sound effects are off.
        if (GameSession.soundEffectOn && IsNotPlaying(name))
            PlaySound(name, 0);
    }

    /* Sound */
    public static native void InitSound(int sampleRate, int framesPerBuffer);

    public static native boolean IsNotPlaying(int sound);

    public static native void LoadSounds(AssetManager assets);

    public static native void PlaySound(int sound, int audio);

    public AdManager adManager;

    /**
     * showMessage writes into messageView without a null check, so it must be set before that
     * method is first called.
     */
    public TextView hintView, messageView;

    /**
     * Called when the activity is starting
     *
     * @param savedInstanceState bundle containing the saved session
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is being recreated, for example after a
        // rotation, so this flag separates fresh launches from restores.
        boolean restoredState = savedInstanceState != null;
        // Stored in GameSession so other classes can read and write the same private preferences
        // file without holding a context.
        GameSession.prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        GameSession.resources = getResources();
        GameSession.assets = getAssets();
        /* Disable Screen Dimming and Turning Off. Sets this flag so that the system
         * knows that the window is keeping the screen on (so that the screen will not dim while the window is visible).
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /* Track the first launch time and the number of launches */
        GameSession.firstLaunchTime = GameSession.prefs.getLong("FIRST_LAUNCH", 0L);
        // Both values default to 0 when absent, and a first launch time of 0 is what marks a fresh
        // install below.
        GameSession.launchCount = GameSession.prefs.getLong("LAUNCH_COUNT", 0L);
        // On the very first run the time is stamped and saved with count 0; the block below then
        // raises the count, so a fresh install ends with LAUNCH_COUNT 1.
        if (GameSession.firstLaunchTime == 0L) {
            GameSession.firstLaunchTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = GameSession.prefs.edit();
            editor.putLong("FIRST_LAUNCH", GameSession.firstLaunchTime);
            editor.putLong("LAUNCH_COUNT", GameSession.launchCount);
            editor.apply();
        }
        // Restores don't count as launches, so rotating the screen leaves the counter alone; a
        // second cold start moves it from 1 to 2.
        if (!restoredState) {
            GameSession.launchCount += 1L;
            SharedPreferences.Editor editor = GameSession.prefs.edit();
            editor.putLong("FIRST_LAUNCH", GameSession.firstLaunchTime);
            editor.putLong("LAUNCH_COUNT", GameSession.launchCount);
            editor.apply();
        }
        GameSession.packageId = getPackageName();
        ApplicationInfo applicationInfo = getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // With labelRes 0 the label was given as literal text instead of a string resource, so the
        // non-localized label is used.
        GameSession.appLabel = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : GameSession.resources.getString(labelRes);
        try {
            // If the package lookup fails, the version becomes an empty string instead of null, so
            // later string use doesn't hit null.
            GameSession.versionName = getPackageManager().getPackageInfo(GameSession.packageId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            GameSession.versionName = "";
        }
        /* Two-letter country code from the SIM, the network or the locale */
        TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Tried in order: SIM country, then network country, then the locale's country, then "US";
        // each source counts only if it is exactly two letters.
        String countryCode = null;
        if (telephony != null) {
            String simCountryIso = telephony.getSimCountryIso();
            if (simCountryIso != null && simCountryIso.length() == 2) {
                countryCode = simCountryIso.toUpperCase();
            } else {
                String networkCountryIso = telephony.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    countryCode = networkCountryIso.toUpperCase();
                }
            }
        }
        if (countryCode == null) {
            String country = getResources().getConfiguration().getLocales().get(0).getCountry();
            if (country.length() == 2) {
                countryCode = country.toUpperCase();
            } else {
                countryCode = "US";
            }
        }
        /* Regional indicator symbols forming the country's flag emoji */
        int firstLetter = Character.codePointAt(countryCode, 0) + 127397;
        int secondLetter = Character.codePointAt(countryCode, 1) + 127397;
        new String(Character.toChars(firstLetter)).concat(new String(Character.toChars(secondLetter)));
        // Stores the resource id, not the text; whoever reads it must resolve it through
        // resources.
        GameSession.localeStringId = R.string.language;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            // These properties are strings, so they are parsed; everything in this block is
            // skipped when the audio service is unavailable, and the GameSession fields keep their
            // earlier values.
            GameSession.sampleRate = Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
            GameSession.bufferSize = Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
            // Minimum buffer size in bytes for recording mono 16-bit PCM at the output sample
            // rate.
            GameSession.minBufferSize = AudioRecord.getMinBufferSize(GameSession.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // A zero or negative frames-per-buffer value falls back to 512 frames.
            if (GameSession.bufferSize <= 0) {
                GameSession.bufferSize = 512;
            }
        }
        // Text-to-speech setup is asynchronous; the listener is given this activity and is called
        // when the engine is ready.
        GameSession.speech = new TextToSpeech(this, new TtsInitListener(this));
        // elapsedRealtime is a monotonic clock, so timings measured against it are not disturbed
        // by wall-clock changes.
        GameSession.startTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_main);
        ImageView image = findViewById(R.id.contentView);
        // Setup is handed to a pre-draw listener together with the saved bundle, so it runs once
        // the image has been laid out, just before its first draw, and can restore from the values
        // written in onSaveInstanceState.
        image.getViewTreeObserver().addOnPreDrawListener(new StartupDrawListener(this, image, savedInstanceState));
        image.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Called when the activity goes into the background; saves the game state.
     */
    @Override
    public final void onPause() {
        // Saving before super.onPause keeps the preferences current even if the process is killed
        // while in the background.
        GameEngine.saveState(this, GameSession.prefs);
        super.onPause();
    }

    /**
     * Perform any final cleanup before an activity is destroyed
     */
    @Override
    public final void onDestroy() {
        // Frees the shared session resources before the activity finishes tearing down.
        GameSession.release();
        super.onDestroy();
    }

    /* Bundle. Saves the timings, previous game stage and current game stage. */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys arrive back in the bundle that onCreate passes to the startup draw listener.
        outState.putLong("START_TIME", GameSession.startTime);
        outState.putLong("TOTAL_TIME", GameSession.totalTime);
        outState.putLong("TURN_START", Painter.turnStartTime);
        outState.putInt("LAST_STAGE", GameEngine.previousPhase);
        outState.putInt("GAME_STAGE", GameEngine.phase);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles the back button if pressed once.
     */
    @Override
    public final void onBackPressed() {

        /*
         * Asks the user whether to exit the game.
         */
        /* Saves the game state to the preferences */
        AlertDialog exitDialog;
        // super.onBackPressed is never called, so Back does not close the activity by itself; the
        // dialog's buttons decide.
        playIfIdle(11);
        // State is saved before the dialog appears, so choosing exit loses no progress.
        GameEngine.saveState(this, GameSession.prefs);
        String exitConfirm = GameSession.resources.getString(R.string.sure_exit) + "\n\n" +
                GameSession.resources.getString(R.string.confirm_question);

        AlertBuilder builder = new AlertBuilder(this);
        AlertParams params = builder.params;
        TypedValue arrowDrawable = new TypedValue();
        // Resolves the theme's standard alert icon to a resource id for the dialog.
        params.context.getTheme().resolveAttribute(android.R.attr.alertDialogIcon, arrowDrawable, true);
        params.iconId = arrowDrawable.resourceId;
        params.title = params.context.getText(R.string.confirm_exit);
        params.message = exitConfirm;
        // The negative button is exit (listener code 0) and the positive button is continue (code
        // 1).
        DialogClickListener onExitClick = new DialogClickListener(0);
        params.negativeButtonText = params.context.getText(R.string.exit);
        params.negativeButtonListener = onExitClick;
        DialogClickListener onContinueClick = new DialogClickListener(1);
        params.positiveButtonText = params.context.getText(R.string.continue_game);
        params.positiveButtonListener = onContinueClick;
        exitDialog = builder.create();
        exitDialog.show();

        /* Set text/background color of buttons */
        Button exit = exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        exit.setBackgroundColor(Color.CYAN);
        exit.setTextColor(Color.BLUE);
        Button continueButton = exitDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        continueButton.setBackgroundColor(Color.YELLOW);
        continueButton.setTextColor(Color.BLUE);
    }

    /**
     * Displays a message text in the view.
     *
     * @param message the text of the message to display
     * @param category the type of message
     * @param speak true if the message should be spoken
     */
    public final void showMessage(String message, int category, boolean speak) {
        // The five nested big tags enlarge the category heading above the message on the next
        // line.
        String text = "<big><big><big><big><big>" +
                Catalog.categoryNames[category] + "</big></big></big></big></big>" +
                "<br>" + message;

        Spanned formattedString = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        // EmojiCompat.get throws if EmojiCompat has not been initialised, so it must be set up
        // before the first message.
        messageView.setText(EmojiCompat.get().process(formattedString));
        messageView.setVisibility(View.VISIBLE);
        if (speak) {
            // Only the plain message is spoken, not the category or markup; QUEUE_FLUSH drops any
            // speech still pending.
            GameSession.speak(TextToSpeech.QUEUE_FLUSH, message);
        }
        // Set to 0 every time a new message is shown.
        MessageBox.visibleTime = 0;
    }

    /**
     * Hides the tapped view.
     *
     * @param v the tapped view
     */
    public void hideTextView(View v) {
        // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
        v.setVisibility(View.INVISIBLE);
    }
}
