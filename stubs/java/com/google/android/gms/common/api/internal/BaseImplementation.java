// Stand-in for Play services' request base: a request on an Api through a client that keeps its result.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class BaseImplementation {
    public abstract static class ApiMethodImpl {
        public final Api api;
        public final GoogleApiClient client;
        public Result result;

        protected ApiMethodImpl(final Api api, final GoogleApiClient client) {
            this.api = api;
            this.client = client;
        }

        public abstract Result createFailedResult(Status status);

        public abstract void doExecute(Api.AnyClient client) throws RemoteException;

        /**
         * In this stub setResult only stores the result, whereas the real pending result also
         * wakes waiters and notifies callbacks.
         */
        public final void setResult(final Result result) {
            this.result = result;
        }
    }
}
