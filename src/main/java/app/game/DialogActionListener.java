/*
 * Applies a dialog button tap to the game's shared static state. The option fixed at construction
 * chooses the action, and the platform's which argument is never read, so one class can serve
 * either button.
 */
package app.game;

import ads.GameSession;

import android.content.DialogInterface;

import brabelio.worklads.MyApp;

/**
 * Option 0 sets phase 1 and opens the store. Any other option sets phase 2 and saves state. Both
 * dismiss first.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener
{
    public final int option;

    public final MyApp app;

    public DialogActionListener(final MyApp owner, final int option)
    {
        this.option = option;

        app = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        switch (option)
        {
            case 0:
                dialog.dismiss();

                // Set before openStore, so the game already holds phase 1 while the store is open.
                GameEngine.phase = 1;
                GameSession.openStore(app);
                break;

            default:
                dialog.dismiss();

                GameEngine.phase = 2;
                GameEngine.saveState(app, GameSession.prefs);
                break;
        }
    }
}
