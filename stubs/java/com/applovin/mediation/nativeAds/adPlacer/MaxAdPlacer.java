// Stand-in for MAX's native ad placer; b() and c() are the tasks DelayedTask and ActionRunnable case 9 call.
package com.applovin.mediation.nativeAds.adPlacer;

import java.util.Collection;

public class MaxAdPlacer {
    public static void b(final MaxAdPlacer placer, final int position, final Collection<?> positions) {
    }

    public static void c(final MaxAdPlacer placer) {
    }
}
