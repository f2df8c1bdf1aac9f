/*
 * Request base class whose failed result is the failing Status itself, so callers always get a
 * Result back.
 */
package request;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class ResultRequest extends ApiRequest {

    @Override
    public final Result createFailedResult(Status status) {
        // Returned unchanged as the Result, so callers read the failure code straight from the
        // Status.
        return status;
    }

    public ResultRequest(Api api, GoogleApiClient client) {
        super(api, client);
    }
}
