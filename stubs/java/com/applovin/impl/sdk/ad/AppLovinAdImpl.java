// Stand-in for AppLovin's ad implementation; b() is the transform AdInitCallback.apply delegates to.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.ql;

public class AppLovinAdImpl {
    public static Object b(final String first, final String second, final ql value) {
        return null;
    }
}
