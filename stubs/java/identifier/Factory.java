// Stand-in for the ad-id factory zzi creates: keeps its kind.
package identifier;

import com.google.android.gms.internal.ads_identifier.zzh;

public final class Factory implements zzh {
    public final int kind;

    public Factory(final int kind) {
        this.kind = kind;
    }
}
