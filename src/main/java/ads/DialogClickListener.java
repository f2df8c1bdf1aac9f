/*
 * Handles dialog buttons by action code: 0 releases the game session and exits the process, 1
 * cancels the dialog, and any other code dismisses it, sets GameEngine.phase to 2 and calls
 * MyApp.playIfIdle(7).
 */
package ads;

import android.content.DialogInterface;

import brabelio.worklads.MyApp;

import app.game.GameEngine;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickListener(final int action) {
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.action) {
            case 0:
                GameSession.release();
                System.exit(0);
                return;
            case 1:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.dismiss();
                GameEngine.phase = 2;
                MyApp.playIfIdle(7);
        }
    }
}
