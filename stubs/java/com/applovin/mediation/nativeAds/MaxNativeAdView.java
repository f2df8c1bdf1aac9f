// Stand-in for MAX's native ad view; b() and c() are the tasks ViewClickListener and ActionRunnable case 8 call.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void b(final MaxNativeAd ad, final View view) {
    }

    public static void c(final MaxNativeAdView view) {
    }
}
