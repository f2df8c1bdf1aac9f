/*
 * Runnable whose type picks between announcing an ad reward (type 0) and forwarding to
 * MaxAdPlacer.b (any other type). The delay field serves as the base reward amount in type 0 and
 * as the integer passed to MaxAdPlacer.b otherwise, and payload is the Activity or the Collection
 * respectively.
 */
package ads;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import brabelio.worklads.R;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;

import java.util.Collection;

public final class DelayedTask implements Runnable {
    public final Object target;
    public final int delay;
    public final Object payload;
    public final int type;

    public DelayedTask(final int delay, final Object target, final Object payload, int type) {
        this.type = type;
        this.target = target;
        this.delay = delay;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                final AdManager adManager = (AdManager) this.target;
                adManager.getClass();
                AdManager.setRewardState(false);

                // A base of 0 or less only clears the reward state and announces nothing.
                if (this.delay > 0) {
                    // nextInt(7) gives 0 to 6, so the multiplier is 2 to 8; a base of 300 yields
                    // 600 to 2400.
                    AdManager.pendingReward = (long) this.delay * (GameSession.random.nextInt(7) + 2);

                    if (adManager.callback != null) {
                        adManager.callback.run();
                    }

                    final Activity activity = (Activity) this.payload;
                    final StringBuilder message = new StringBuilder().append(activity.getString(R.string.reward_title)).append("\n");
                    // The message is the title, a newline, the amount text, then the number and
                    // the unit label, separated by spaces.
                    final String s = message.append(activity.getString(R.string.reward_amount)).toString() + " " + AdManager.pendingReward + " " + AdManager.rewardLabel;

                    // The reward is computed and the callback runs even when GameSession.enabled
                    // is false; only speech and the toast are skipped.
                    if (GameSession.enabled) {
                        GameSession.speak(TextToSpeech.QUEUE_ADD, s);

                        final SpannableStringBuilder spannable = new SpannableStringBuilder(s);
                        // The span covers the whole string and enlarges the text by 15 percent.
                        spannable.setSpan(new RelativeSizeSpan(1.15f), 0, s.length(), 0);

                        final Toast text = Toast.makeText(activity, spannable, Toast.LENGTH_LONG);

                        text.getView();
                        text.show();
                    }
                    break;
                }
                break;
            default:
                final int delay = this.delay;
                final Collection collection = (Collection) this.payload;
                MaxAdPlacer.b((MaxAdPlacer) this.target, delay, collection);
                break;
        }
    }
}
