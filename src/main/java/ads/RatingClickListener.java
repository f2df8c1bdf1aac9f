/*
 * Records RATING_READY as true, dismisses the rating dialog and opens the store through
 * GameSession.
 */
package ads;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import brabelio.worklads.MyApp;

public final class RatingClickListener implements View.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final MyApp app;

    public RatingClickListener(final SharedPreferences.Editor editor, final Dialog dialog, final MyApp app) {
        this.editor = editor;
        this.dialog = dialog;
        this.app = app;
    }

    @Override
    public void onClick(final View view) {
        this.editor.putBoolean("RATING_READY", true);
        // commit() writes synchronously, so the flag is already stored when the store is opened.
        this.editor.commit();
        this.dialog.dismiss();
        GameSession.openStore(this.app);
    }
}
