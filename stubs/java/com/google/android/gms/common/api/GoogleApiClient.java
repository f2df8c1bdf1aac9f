// Stand-in for the Play services API client that requests run through.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
