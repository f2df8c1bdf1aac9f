// Stand-in for Play services' app set client: its context and expiry time (-1 for none), used by CallbackRunnable case 12.
package com.google.android.gms.internal.appset;

import android.content.Context;

public class zzl {
    private final Context context;
    private final long expiry;

    public zzl(final Context context, final long expiry) {
        this.context = context;
        this.expiry = expiry;
    }

    public long zza() {
        return expiry;
    }

    public static Context zzb(final zzl client) {
        return client.context;
    }

    public static void zze(final Context context) {
    }
}
