/*
 * Static connectivity checks built on ConnectivityManager. Each method first checks the
 * ACCESS_NETWORK_STATE permission through AdhocUtils; without it, it logs a warning and returns a
 * negative default. getNetworkType returns one of four string labels, testing Wi-Fi before mobile.
 * isNetworkConnected reports whether the active network is connected or connecting.
 * isWifiAvailable reports whether the active network is Wi-Fi and available.
 */
package com.fentenor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateUtils {

    public static String getNetworkType(Context context) {
        // This value is kept when the permission is missing or when anything inside the try
        // throws.
        String networkType = "NETWORK_STATE_UNKNOWN";
        try{
            if (!AdhocUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")){
                AdhocLog.warn("\u8bf7\u5728AndroidManifest.xml\u6587\u4ef6\u6ce8\u518c\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
                return networkType;
            }else {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Wi-Fi is tested first, so a device with both Wi-Fi and mobile up reports
                // WIFI_CONNECTED.
                NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnected()) {
                    networkType = "WIFI_CONNECTED";
                } else {
                    networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        networkType = "MOBILE_CONNECTED";
                    } else {
                        // Other link types, such as Ethernet, also end here, because only Wi-Fi
                        // and mobile are queried.
                        networkType = "NETWORK_UNCONNECTED";
                    }
                }
            }
        }catch (Throwable t){
            AdhocLog.logError(t);
        }
        return networkType;
    }
    /***
     * 检查是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        boolean networkConnected = false;
        if (!AdhocUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")){
            AdhocLog.warn("\u8bf7\u5728AndroidManifest.xml\u6587\u4ef6\u6ce8\u518c\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
        }else if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    // isConnectedOrConnecting counts a link that is still being set up as
                    // connected.
                    networkConnected = netInfo.isConnectedOrConnecting();
                }
            }
        }
        return networkConnected;
    }

    /***
     * 检查wifi是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo wifiInfo = null;
        if (!AdhocUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")){
            AdhocLog.warn("\u8bf7\u5728AndroidManifest.xml\u6587\u4ef6\u6ce8\u518c\u6743\u9650android.permission.ACCESS_NETWORK_STATE");
            return false;
        }
        if (context == null)
            return false;

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the active network is examined, so a Wi-Fi link that is not the active one gives
        // false.
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();

        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiInfo = activeNetInfo;
                // isAvailable means a connection is possible, not that one is established.
                if (wifiInfo.isAvailable())
                    return true;
            }
        }

        return false;
    }
}
