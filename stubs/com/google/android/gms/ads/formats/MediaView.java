/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: an ad service
 * that never fills. Every load reports its failure to the listener later, on the main thread.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
