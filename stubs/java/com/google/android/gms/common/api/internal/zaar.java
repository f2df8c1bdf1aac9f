// Stand-in for a Play services connection internal: its context and the availability helper CallbackRunnable case 5 uses.
package com.google.android.gms.common.api.internal;

import android.content.Context;

public class zaar {
    private final Context context;
    private final Availability availability = new Availability();

    public zaar(final Context context) {
        this.context = context;
    }

    public static Availability zaj(final zaar connection) {
        return connection.availability;
    }

    public static Context zai(final zaar connection) {
        return connection.context;
    }

    public static final class Availability {
        public void cancelAvailabilityErrorNotifications(final Context context) {
        }
    }
}
