// Stand-in for AppCompat's DropDownListView.
package widget;

import android.content.Context;
import android.widget.ListView;

public class PopupListView extends ListView {
    public Runnable resolveHoverTask;

    public PopupListView(final Context context) {
        super(context);
    }

    /**
     * Unlike DropDownListView, this ignores resolveHoverTask and only calls super.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
