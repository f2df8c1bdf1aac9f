// Stand-in for a MAX load or display error.
package com.applovin.mediation;

public final class MaxError {
    public final int code;
    public final String message;

    public MaxError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
