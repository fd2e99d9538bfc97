/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service that never fills. Every load reports "no fill" to the listener later, on the main thread.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
