// Stand-in for com.google.android.gms.ads.InterstitialAd (the ad SDK and its servers can't be had
// here): loadAd loads nothing, so isLoaded() is always false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d("InterstitialAd", "Ads stand-in: no ad loaded, nothing shown");
    }
}
