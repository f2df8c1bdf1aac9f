package brabelio.worklads;

import android.media.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

/**
 * The device's audio output, as a phone reports it: Robolectric's AudioSystem reports no sample
 * rate and no buffer size, which MyApp.onCreate parses.
 */
@Implements(AudioSystem.class)
public class ShadowAudioOutput extends ShadowAudioSystem {
    @Implementation
    protected static int getPrimaryOutputSamplingRate() {
        return 48000;
    }

    @Implementation
    protected static int getPrimaryOutputFrameCount() {
        return 192;
    }
}
