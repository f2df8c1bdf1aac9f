// Stand-in for a Play services client connected to a service.
package com.google.android.gms.common.internal.service;

import com.google.android.gms.common.api.Api;

public class zah implements Api.AnyClient {
    private final zal service;

    public zah(final zal service) {
        this.service = service;
    }

    public zal getService() {
        return service;
    }
}
