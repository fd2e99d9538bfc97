/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: an ad service
 * that never fills. Every load reports its failure to the listener later, on the main thread.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
