// Stand-in for a Play services remote service: keeps the callback that takes its answer.
package com.google.android.gms.common.internal.service;

public class zal {
    public zaa callback;

    public void zae(final zaa callback) {
        this.callback = callback;
    }
}
