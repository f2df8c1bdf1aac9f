// Stand-in for a Play services internal holding a lock; d() is the task CallbackRunnable case 9 runs under it.
package com.google.android.gms.common.api.internal;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class W_2 {
    public final Lock m = new ReentrantLock();

    public static void d(final W_2 owner) {
    }
}
