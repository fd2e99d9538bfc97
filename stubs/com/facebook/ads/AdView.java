/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: an ad
 * service that never fills. Every load reports "no fill" to the listener later, on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        NoFill.report(this, () -> adListener);
    }

    public void destroy() {
        adListener = null;
    }

    public class AdViewLoadConfigBuilder {
        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig();
        }
    }

    public class AdViewLoadConfig {
    }
}
