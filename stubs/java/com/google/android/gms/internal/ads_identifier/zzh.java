// Stand-in for the Play services ad-id internal that zzi holds.
package com.google.android.gms.internal.ads_identifier;

public interface zzh {
}
