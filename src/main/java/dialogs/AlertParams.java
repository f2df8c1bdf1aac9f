package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The parts of a dialog that the callers fill before AlertBuilder.create().
 */
public final class AlertParams {
    public Context context;
    public int iconId;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
}
