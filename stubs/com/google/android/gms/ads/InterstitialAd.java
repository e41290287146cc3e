package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad: it loads nothing, so isLoaded() stays false and
 * show() is never reached by the app.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Fixed false; the SDK returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
