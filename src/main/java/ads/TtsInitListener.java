package ads;

import android.speech.tts.TextToSpeech;

import brabelio.worklads.MyApp;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MyApp app;

    public TtsInitListener(final MyApp app) {
        this.app = app;
    }

    @Override
    public void onInit(final int n) {
        // On failure speech falls back to Locale.US; otherwise it uses the first configured
        // locale.
        if (n != TextToSpeech.ERROR) {
            GameSession.setSpeechLocale(this.app, this.app.getResources().getConfiguration().getLocales().get(0));
        }
        else {
            GameSession.setSpeechLocale(this.app, Locale.US);
        }
    }
}
