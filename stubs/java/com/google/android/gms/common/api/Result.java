// Stand-in for the result of a Play services request.
package com.google.android.gms.common.api;

public interface Result {
}
