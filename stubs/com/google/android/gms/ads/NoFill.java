/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: an ad service
 * that never fills. Every load reports its failure to the listener later, on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class NoFill {
    /** The SDK's "no fill" error code. */
    static final int ERROR_CODE_NO_FILL = 3;

    /** Tells the listener that is set when the report runs, so one attached after loadAd hears it. */
    static void report(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
