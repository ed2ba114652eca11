/*
 * Reads the carrier name from TelephonyManager and the active network's transport from
 * ConnectivityManager, fresh from the given context on each call. When a system service is
 * unavailable, the carrier becomes an empty string and the connection becomes unknown.
 */
package com.zalnelia.sdk.ads.utils.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * The mobile carrier and the kind of connection, as sent with ad requests.
 */
public class ConnectivityInfo {
    public String retrieveCarrier(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null ? telephony.getNetworkOperatorName() : "";
    }

    /**
     * "wifi", "ethernet", "cellular", or "unknown" without a network.
     */
    public String retrieveConnectionSpeed(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity != null
                ? connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()) : null;
        // A null capability object, as when no network is active, gives unknown.
        if (capabilities == null) {
            return "unknown";
        }
        // Transports are checked as wifi, then ethernet, then cellular. A network reporting both
        // wifi and cellular therefore counts as wifi, and one with none of the three counts as
        // unknown.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : "unknown";
    }
}
