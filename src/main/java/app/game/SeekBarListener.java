/*
 * Copies the seek bar position into bits 4–6 of GameEngine.playerState on every change; the
 * tracking callbacks do nothing.
 */
package app.game;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    @Override
    public final void onProgressChanged(SeekBar control, int value, boolean dragging)
    {
        int keepBits = GameEngine.playerState & ~0x70;
        // Only the low three bits of value survive the 0x70 mask: 5 becomes 0x50, while 9 wraps to
        // 0x10.
        final int nextState = (keepBits | ((value << 4) & 0x70));
        GameEngine.playerState = nextState;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar control)
    {}

    @Override
    public final void onStopTrackingTouch(SeekBar control)
    {}
}
