/*
 * Callback that wraps a returned status code in a Status and sets it as the result of the
 * ServiceCall it was built with.
 */
package request;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.service.zaa;

public final class StatusCallback extends zaa {
    public final  ServiceCall request;

    public StatusCallback(ServiceCall request) {
        this.request = request;
    }

    @Override
    public final void zab(int statusCode) throws RemoteException {
        // The status code is passed on unchanged, so whoever waits on the request sees exactly
        // that code.
        Status status = new Status(statusCode);
        ServiceCall call = this.request;
        call.setResult(status);
    }
}
