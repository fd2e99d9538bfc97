/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: an ad service
 * that never fills. Every load reports its failure to the listener later, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The SDK throws here if no unit id is set.
        NoFill.report(() -> adListener);
    }

    /** Never loaded, so there is never anything to show. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
