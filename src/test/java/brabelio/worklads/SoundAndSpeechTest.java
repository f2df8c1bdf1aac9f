/*
 * Checks music and text-to-speech against Robolectric's media player and speech shadows: music
 * plays a raw track from Catalog.musicIds and stops when switched off, and speech picks its
 * language from the device locale set through @Config qualifiers.
 */
package brabelio.worklads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import ads.GameSession;

import data.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class SoundAndSpeechTest {
    @Test
    public void musicPlaysARawTrackWhileOnAndStopsWhenOff() {
        // Every source gets a 60000 ms duration and no preparation delay, so the player can start
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MyApp app = AppHost.play();
        MediaPlayer player = GameSession.player;
        assertTrue(player.isPlaying());
        int track = shadowOf(player).getSourceResId();
        assertTrue(IntStream.of(Catalog.musicIds).anyMatch(id -> id == track));
        assertEquals("raw", app.getResources().getResourceTypeName(track));

        GameSession.musicEffectOn = false;
        AppHost.run(100);
        assertFalse(player.isPlaying());
    }

    /** The device's locale is spoken when the engine has it; messages are said while voice is on only. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void speechTakesTheLocaleAndSpeaksWhileVoiceIsOn() {
        // Makes the shadow engine report the UK locale as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        MyApp app = AppHost.play();
        ShadowTextToSpeech speech = shadowOf(GameSession.speech);
        assertEquals(Locale.UK, speech.getCurrentLanguage());
        assertTrue(speech.getSpokenTextList().contains(app.getString(R.string.welcome)));

        GameSession.voiceEffectOn = false;
        List<String> spoken = speech.getSpokenTextList();
        // Two presses of button 0 bring up the new-category message while voice is off; nothing
        // more may be spoken.
        AppHost.press(app, 0);
        AppHost.press(app, 0);
        assertTrue(app.messageView.getText().toString().contains(app.getString(R.string.new_category)));
        assertEquals(spoken, speech.getSpokenTextList());
    }

    /** A locale the app has no text for is not kept: speech falls back to US English. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void speechFallsBackToUsEnglish() {
        // French is available on the engine, so the fallback comes from the app lacking French
        // text, not from the engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        AppHost.reset();
        AppHost.start();
        assertEquals(Locale.US, shadowOf(GameSession.speech).getCurrentLanguage());
    }
}
