// Stand-in for a Play services status: a status code, itself a result.
package com.google.android.gms.common.api;

public final class Status implements Result {
    public final int statusCode;

    public Status(final int statusCode) {
        this.statusCode = statusCode;
    }
}
