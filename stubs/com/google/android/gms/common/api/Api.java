// Stand-in for com.google.android.gms.common.api.Api (Play services aren't served here): names an
// API, with the type of options it takes, for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
