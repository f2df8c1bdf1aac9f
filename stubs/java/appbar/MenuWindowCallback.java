// Stand-in for AppCompat's window callback wrapper.
package appbar;

import android.view.Menu;
import android.view.View;
import android.view.Window;

public class MenuWindowCallback {
    public final Window.Callback wrapped;

    public MenuWindowCallback(final Window.Callback wrapped) {
        this.wrapped = wrapped;
    }

    public boolean onPreparePanel(final int featureId, final View view, final Menu menu) {
        return wrapped.onPreparePanel(featureId, view, menu);
    }
}
