// Stand-in for Play services' connection result: an error code.
package com.google.android.gms.common;

public final class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(final int errorCode) {
        this.errorCode = errorCode;
    }
}
