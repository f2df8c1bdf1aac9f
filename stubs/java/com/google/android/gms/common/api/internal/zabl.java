// Stand-in for a Play services internal; zay() is the task CallbackRunnable case 6 calls.
package com.google.android.gms.common.api.internal;

public class zabl {
    public static void zay(final zabl target) {
    }
}
