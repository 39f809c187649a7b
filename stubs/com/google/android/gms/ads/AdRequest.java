// Stand-in for com.google.android.gms.ads.AdRequest (the ad SDK isn't served here): an empty
// request made by AdRequest.Builder().build().
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
