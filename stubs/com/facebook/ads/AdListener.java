/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service that never fills. Every load reports "no fill" to the listener later, on the main thread.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
