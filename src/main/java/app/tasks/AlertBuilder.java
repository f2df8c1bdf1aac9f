package app.tasks;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dialogs.AlertParams;

/**
 * Collects the dialog's parts in params, whose context is the builder's themed one, and makes
 * the dialog from them in create().
 */
public final class AlertBuilder {
    public final AlertParams params = new AlertParams();
    private final AlertDialog.Builder builder;

    public AlertBuilder(final Context context) {
        this(context, 0);
    }

    public AlertBuilder(final Context context, final int themeResId) {
        this.builder = new AlertDialog.Builder(context, themeResId);
        this.params.context = this.builder.getContext();
    }

    public final AlertDialog create() {
        final AlertParams p = this.params;
        if (p.iconId != 0) {
            this.builder.setIcon(p.iconId);
        }
        return this.builder.setTitle(p.title).setMessage(p.message).setView(p.view)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .setNegativeButton(p.negativeButtonText, p.negativeButtonListener).create();
    }
}
