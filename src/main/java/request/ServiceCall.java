/*
 * Request that, when executed, gets the service from the connection and calls its zae method with
 * a StatusCallback tied to this request.
 */
package request;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.service.zah;
import com.google.android.gms.common.internal.service.zal;

public final class ServiceCall extends ResultRequest {
    @Override
    public final void doExecute(Api.AnyClient gaConnection) throws RemoteException {
        // Assumes the connection is a zah whose service is a zal; any other type fails with a
        // ClassCastException.
        zal client = (zal) ((zah) gaConnection).getService();

        client.zae(new StatusCallback(this));
    }

    public ServiceCall(Api api, GoogleApiClient client) {
        super(api, client);
    }
}
