/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service that never fills. Every load reports "no fill" to the listener later, on the main thread.
 */
package com.facebook.ads;

/**
 * Empty, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
