// Stand-in for a Play services internal that hands connection results to its callback (CallbackRunnable case 8).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

public class zaco {
    private final Callback callback;

    public zaco(final Callback callback) {
        this.callback = callback;
    }

    public static Callback zae(final zaco target) {
        return target.callback;
    }

    public interface Callback {
        void zaa(ConnectionResult result);
    }
}
