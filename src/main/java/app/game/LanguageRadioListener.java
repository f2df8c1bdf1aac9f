/*
 * Sets bit 0 of GameEngine.playerState from the chosen radio button. It then relabels the dialog
 * with the Catalog.categoryNames entry at GameEngine.getPlayerSide(), run through EmojiCompat, and
 * calls MyApp.playIfIdle(10).
 */
package app.game;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.emoji2.text.EmojiCompat;

import brabelio.worklads.MyApp;
import brabelio.worklads.R;

import data.Catalog;

import java.util.Objects;

public final class LanguageRadioListener implements RadioGroup.OnCheckedChangeListener
{
    public final AlertDialog dialog;

    public LanguageRadioListener(final AlertDialog owner)
    {
        dialog = owner;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int id)
    {
        // Writes only bit 0 of playerState: the white button gives 0 and any other id gives 1.
        // All other bits are kept.
        final int value = (id == R.id.dialogColorToWhite) ? 0 : 1;
        final int keepBits = GameEngine.playerState & ~1;
        GameEngine.playerState = (keepBits | value);

        // requireNonNull throws NullPointerException at this point if the dialog has no such view,
        // rather than later in setText.
        final TextView sideLabel = dialog.findViewById(R.id.text_application);
        Objects.requireNonNull(sideLabel);
        // EmojiCompat.get() throws if EmojiCompat has not been initialised, so this relies on
        // StartupDrawListener having run, which also fills categoryNames.
        sideLabel.setText(EmojiCompat.get().process(Catalog.categoryNames[GameEngine.getPlayerSide()]));

        MyApp.playIfIdle(10);
    }
}
