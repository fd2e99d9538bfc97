/*
 * Reports whether the device has a connected network, through the system ConnectivityManager.
 */
package com.pribera.ramadanvideostatus.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IslamicMyUtilHelper {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkOn(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null network info means no active network; isConnected is false for a network that is
        // still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
