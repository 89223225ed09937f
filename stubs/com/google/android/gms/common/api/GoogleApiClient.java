/**
 * Stand-in for Play services' GoogleApiClient (Google Sign-In stand-in): there is no Play services
 * connection; the client only carries the APIs and options it was built with. It never fails to
 * connect, so the auto-manage listener is never called.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Stand-in plumbing: the options given to {@link Builder#addApi} for that API, or null. */
    public abstract <O> O getOptions(Api<O> api);

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            final Map<Api<?>, Object> built = new HashMap<>(apis);
            return new GoogleApiClient() {
                @Override
                @SuppressWarnings("unchecked")
                public <O> O getOptions(Api<O> api) {
                    return (O) built.get(api);
                }
            };
        }
    }
}
