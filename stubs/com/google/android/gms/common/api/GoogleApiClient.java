// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Play services aren't served
// here): a client for a Context, built with GoogleApiClient.Builder(context).addApi(api, options).
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
