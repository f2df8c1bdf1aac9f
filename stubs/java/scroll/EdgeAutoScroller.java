// Stand-in for ListViewAutoScrollHelper (an AutoScrollHelper on a ListView).
package scroll;

import android.view.View;
import android.widget.ListView;

public class EdgeAutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final View targetView;
    public final ListView listView;
    public final RampScroller scroller = new RampScroller();

    public EdgeAutoScroller(final ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    /** True while the list can still scroll the way the ramp's velocity points. */
    public boolean shouldAnimate() {
        final int direction = (int) Math.signum(scroller.velocityY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
