/*
 * Marks the game session as not running whenever the dialog is dismissed.
 */
package ads;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        GameSession.running = false;
    }
}
