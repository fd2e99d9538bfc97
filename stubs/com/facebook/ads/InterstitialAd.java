/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service that never fills. Every load reports "no fill" to the listener later, on the main thread.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd() {
        NoFill.report(this, () -> adListener);
    }

    /** Never loaded, so there is never anything to show. */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }

    public class InterstitialLoadAdConfigBuilder {
        /** The listener goes to the ad itself, so a later loadAd() reports to it. */
        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            adListener = listener;
            return this;
        }
    }
}
