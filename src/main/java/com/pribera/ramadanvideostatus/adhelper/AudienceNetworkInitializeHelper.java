package com.pribera.ramadanvideostatus.adhelper;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Sets up the Audience Network SDK; IslamicMyApp calls it once when the process starts.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        // The check makes repeated calls harmless; only the first one initializes the SDK.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}
