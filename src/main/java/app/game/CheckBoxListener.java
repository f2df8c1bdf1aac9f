/*
 * Binds one checkbox to a GameSession toggle chosen by index, where 0 is sound, 1 is music and any
 * other index is voice.
 */
package app.game;

import ads.GameSession;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxListener implements View.OnClickListener
{
    public final int index;
    public final CheckBox checkBox;

    public CheckBoxListener(final CheckBox input, final int selector)
    {
        index = selector;
        checkBox = input;
    }

    @Override
    public final void onClick(final View view)
    {
        // Reads isChecked after the click has toggled the box, so the flag takes the box's new
        // state.
        switch (index)
        {
            case 0:
                GameSession.soundEffectOn = checkBox.isChecked();
                break;

            case 1:
                GameSession.musicEffectOn = checkBox.isChecked();
                break;

            default:
                GameSession.voiceEffectOn = checkBox.isChecked();
                break;
        }
    }
}
