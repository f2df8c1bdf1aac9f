/*
 * Holds a shared volatile instance built by Factory with argument 11; both static methods have
 * empty bodies.
 */
package com.google.android.gms.internal.ads_identifier;

import identifier.Factory;

import android.annotation.TargetApi;

public final class zzi {
    private static volatile zzh zza = new Factory(11);

    @TargetApi(28)
    public static void zza() {
    }

    public static void zzb(int i) {
    }
}
