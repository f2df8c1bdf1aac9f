// Stand-in for AppCompat's ToolbarActionBar.
package appbar;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/** A toolbar acting as action bar, whose menu the window callback fills. */
public class ToolbarMenuHost {
    public final Toolbar toolbar;
    public final MenuWindowCallback windowCallback;

    public ToolbarMenuHost(final Toolbar toolbar, final Window.Callback callback) {
        this.toolbar = toolbar;
        this.windowCallback = new MenuWindowCallback(callback);
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }
}
