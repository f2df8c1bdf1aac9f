/*
 * Packs the chosen radio button into bits of GameEngine.playerState and then calls
 * MyApp.playIfIdle(10) and GameEngine.layoutBoard(). Mode 0 writes a two-bit field in bits 1–2,
 * and every other mode writes bit 3.
 */
package app.game;

import android.widget.RadioGroup;

import brabelio.worklads.MyApp;
import brabelio.worklads.R;

public final class ChoiceRadioListener implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Fixed at construction, it selects which bit field this group writes.
     */
    public final int mode;

    public ChoiceRadioListener(final int type)
    {
        mode = type;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup view, final int id)
    {
        switch (mode)
        {
            case 0:
                {
                    // The graphics radio gives 1, the manual button 2 and any other id 3; (value
                    // << 1) & 6 places the value in bits 1–2, so 2 becomes 4 and 3 becomes 6, with
                    // the other bits kept.
                    int value = 3;

                    if (id == R.id.option_radio_graphics)
                        value = 1;
                    else if (id == R.id.option_button_manual)
                        value = 2;

                    final int keepBits = GameEngine.playerState & ~6;
                    GameEngine.playerState = (keepBits | ((value << 1) & 6));

                    MyApp.playIfIdle(10);

                    GameEngine.layoutBoard();
                }
                break;

            // Any other mode writes bit 3: the walk button gives 0, anything else 8.
            default:
                {
                    final int value = (id == R.id.dialogSpeedToWalk) ? 0 : 1;
                    final int keepBits = GameEngine.playerState & ~8;
                    GameEngine.playerState = (keepBits | ((value << 3) & 8));

                    MyApp.playIfIdle(10);

                    GameEngine.layoutBoard();
                }
                break;
        }
    }
}
