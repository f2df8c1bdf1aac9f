// Stand-in for a Play services API description and its client type.
package com.google.android.gms.common.api;

public class Api {
    public interface AnyClient {
    }
}
