// Stand-in for Play services' client of a non-Play service; zab() is the task CallbackRunnable case 7 calls.
package com.google.android.gms.common.api.internal;

public class NonGmsServiceBrokerClient {
    public void zab() {
    }
}
