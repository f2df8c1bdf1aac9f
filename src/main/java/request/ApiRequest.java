/*
 * Base class that passes the API and client straight through to ApiMethodImpl.
 */
package request;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class ApiRequest extends BaseImplementation.ApiMethodImpl {
    public ApiRequest(Api api, GoogleApiClient client) {
        super(api, client);
    }
}
