// Stand-in for the receiver of a fetched typeface (a font callback).
package widget;

import android.graphics.Typeface;

public interface TypefaceReceiver {
    void applyTypeface(Typeface typeface);
}
