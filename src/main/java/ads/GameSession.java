/*
 * Holds process-wide static state for the app: preferences, resources, assets, the media player
 * and text-to-speech engine, audio buffer sizes, timing, touch tracking and the sound, music and
 * voice toggles. Other classes assign these fields, such as StartupDrawListener at startup and the
 * listeners in app.game on user input, and read them wherever needed, so reads before that setup
 * see null or the defaults below. setSpeechLocale chooses a speech language, and speak checks
 * voiceEffectOn before every utterance. release stops and frees speech, the player and pending
 * handler work, and openStore opens the app's store page.
 */
package ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import brabelio.worklads.MyApp;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public abstract class GameSession
{
    public static final boolean enabled = true;

    /**
     * Serves as the fallback speech language and as the locale for timeFormat, so formatted times
     * do not follow the device locale.
     */
    public static final Locale defaultLocale = Locale.US;

	static
	{
		new SimpleDateFormat("yyyy-MM-dd", defaultLocale);
	}

	/**
	 * One shared SimpleDateFormat keeps mutable state while formatting, so it must not be used
	 * from two threads at once; it has minute resolution on a 24-hour clock (HH).
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", defaultLocale);

    /**
     * Created with no Looper argument, so it posts to the thread that initialises this class;
     * release clears every pending post on it.
     */
    public static final Handler mainHandler = new Handler();
    public static final Random random = new Random();

    public static SharedPreferences prefs;
    public static Resources resources;
    public static AssetManager assets;

    public static String versionName;

    public static MediaPlayer player;
    public static TextToSpeech speech;

    /**
     * Default sample rate and buffer size that StartupDrawListener passes to MyApp.InitSound.
     */
    public static int sampleRate = 44100;

	public static int bufferSize = 1024;
	public static int minBufferSize;
	public static int destroyedValue = 512;

    public static String appLabel;

    public static String packageId;
    /**
     * Resource id of a string that setSpeechLocale reads twice, under the US configuration and the
     * current one, to tell whether the current locale has its own text.
     */
    public static int localeStringId;

    /**
     * Bounds checked by TouchListener: a press starts a drag only when it lies strictly between
     * areaLeft and areaRight and between 0 and areaBottom.
     */
    public static int areaLeft;
    public static int areaRight;
    public static int areaBottom;

    /**
     * Rounded pixel position of the latest touch event of any kind.
     */
    public static int touchX;
    public static int touchY;

    public static int selectedIndex;
    public static int lastIndex;

	/**
	 * A negative value means not started: StartupDrawListener then stamps elapsedRealtime and lays
	 * out the board, after any restored Bundle has replaced it.
	 */
	public static long startTime = -1;
	public static long totalTime = 0;

    public static int bannerAlpha;
    public static int bannerState;

    /**
     * True from a press inside the touch area until ACTION_UP; while it is set, further presses do
     * not restart the drag.
     */
    public static boolean touchActive = false;

    public static float touchStartX;
    public static float touchStartY;
    public static float dragStartX;
    public static float dragStartY;

	public static boolean touchInCell = false;
    /**
     * Set by every ACTION_MOVE and cleared both by a press inside the area and by release.
     */
    public static boolean touchMoved = false;

	public static long firstLaunchTime = 0;
	public static long launchCount = 0;

	/**
	 * All three toggles start on; StartupDrawListener overrides them from prefs, and
	 * CheckBoxListener overrides them from the checkboxes.
	 */
	public static boolean voiceEffectOn = true;
	public static boolean musicEffectOn = true;
	public static boolean soundEffectOn = true;

    /**
     * Declared volatile, so a write on one thread is seen by reads on other threads without
     * locking.
     */
    public static volatile boolean running = false;

    /**
     * Does nothing when speech is null. Besides choosing the language, it also refreshes
     * GameSession.resources from app.
     */
    public static void setSpeechLocale(final MyApp app, final Locale locale)
    {
        if (speech == null)
            return;

        resources = app.getResources();

        // Copies the current configuration with only the locale switched to US;
        // createConfigurationContext resolves strings under it without changing the app's own
        // configuration.
        final Configuration usConfiguration = new Configuration(resources.getConfiguration());
        usConfiguration.setLocale(Locale.US);

        final Context usContext = app.createConfigurationContext(usConfiguration);
        final Resources usResources = usContext.getResources();

        // setLanguage returns a status code, and only LANG_NOT_SUPPORTED and LANG_MISSING_DATA
        // count as missing, so any available variant is accepted.
        int result = speech.setLanguage(locale);
        final boolean missing = (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA);
        // True for any English locale, because the comparison is against defaultLocale's language:
        // Locale.UK gives true and keeps the requested locale even when it has no translated text.
        final boolean sameLanguage = locale.getLanguage().startsWith(defaultLocale.getLanguage());
        // If the string equals its US form, the current locale has no distinct text for it: with
        // French speech available but this string untranslated, translated is false and speech
        // falls back to defaultLocale.
        final boolean translated = !usResources.getString(localeStringId).equals(resources.getString(localeStringId));

        if (!missing && (sameLanguage || translated))
        {
            // Queues a one-space utterance through speak, so nothing is queued when voiceEffectOn
            // is off.
            speak(TextToSpeech.QUEUE_ADD, " ");
        }
        else
        {
            speech.setLanguage(defaultLocale);
        }
    }

	/**
	 * Silently does nothing when voice is off or no engine exists; null params and a null
	 * utterance id are passed to the engine.
	 */
	public static void speak(final int queueMode, final String text)
	{
		if (voiceEffectOn && speech != null)
		{
			speech.speak(text, queueMode, null, null);
		}
	}

    /**
     * Stops playback without releasing the player; a stopped MediaPlayer needs prepare again
     * before it can restart.
     */
    public static void stopMusic()
    {
        if (player != null && player.isPlaying())
        {
            player.stop();
        }
    }

    public static void release()
    {
        // Cuts off any utterance in progress before shutdown releases the engine.
        if (speech != null && speech.isSpeaking())
        {
            speech.stop();
        }

        if (speech != null)
        {
            speech.shutdown();
        }

        if (player != null)
        {
            // Stops the player before releasing it, then sets player to null so later stopMusic
            // and openStore calls skip it.
            stopMusic();
            player.release();
            player = null;
        }

        if (mainHandler != null)
        {
            // A null token removes every callback and message, including the TaskRunnable that
            // StartupDrawListener posts if it is still queued.
            mainHandler.removeCallbacksAndMessages(null);
        }

        versionName = null;
    }

    /**
     * Music stops first. If no activity handles the store scheme, the ActivityNotFoundException
     * switches to the web page for the same packageId, and an exception from that second
     * startActivity is not caught.
     */
    public static void openStore(final Context context)
    {
        try
        {
            stopMusic();

            // packageId must be set before this call, because string concatenation turns null into
            // the text null.
            final Uri installPage = Uri.parse("market://details?id=" + packageId);
            final Intent starter = new Intent(Intent.ACTION_VIEW, installPage);
            context.startActivity(starter);
        }
        catch (ActivityNotFoundException ex)
        {
            final Uri installPage = Uri.parse("http://play.google.com/store/apps/details?id=" + packageId);
            final Intent starter = new Intent(Intent.ACTION_VIEW, installPage);
            context.startActivity(starter);
        }
	}
}
