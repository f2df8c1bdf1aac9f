// Stand-in for the arguments a Facebook ad view was built with.
package com.facebook.ads.internal.api;

import android.content.Context;

public final class AdViewConstructorParams {
    private final Context context;

    public AdViewConstructorParams(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
