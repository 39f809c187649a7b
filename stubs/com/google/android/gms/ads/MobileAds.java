// Stand-in for com.google.android.gms.ads.MobileAds (the ad SDK and its servers can't be had
// here): initialize only notes the call; no ads are ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "Ads stand-in: nothing to initialize");
    }
}
