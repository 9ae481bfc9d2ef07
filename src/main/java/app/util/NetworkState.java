/*
 * Reads the active network from ConnectivityManager to report whether it is connected and to name
 * its kind.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkState {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return NetWorkType 的名称
     */
    public static String getTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected())
            return "NET_INVALID";
        // Only Wi-Fi is singled out, so other non-mobile types fall through to the checks below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "NET_WIFI";
        String extra = info.getExtraInfo();
        // Checked before the subtype, so a connection whose extra info contains "wap" reports
        // NET_WAP even on LTE.
        if (extra != null && extra.toLowerCase().contains("wap"))
            return "NET_WAP";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "NET_2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "NET_4G";
            // Any other subtype, including unknown or newer ones, counts as 3G.
            default:
                return "NET_3G";
        }
    }
}
