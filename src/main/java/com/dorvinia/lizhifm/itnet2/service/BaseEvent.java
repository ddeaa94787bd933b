/*
 * Reacts to Android connectivity broadcasts and, when a real network change is seen, asks
 * StnTaskDispatcher to resume all tasks. ConnectionReceiver.onReceive reads the active
 * NetworkInfo. handleNetworkInfo then sorts it into no network, not connected, or connected. For a
 * connected network, isNetworkChanged compares it against the last Wi-Fi or non-Wi-Fi info. All
 * receiver state lives in static fields, so every receiver instance shares it. setReceiverEnabled
 * gates whether notifyNetChange resumes anything.
 */
package com.dorvinia.lizhifm.itnet2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dorvinia.lizhifm.itnet2.service.stn.NetConnectionState;
import com.dorvinia.lizhifm.itnet2.service.stn.StnTaskDispatcher;

public class BaseEvent {
    /**
     * Every notification path ends here, and nothing is resumed while the receiver flag is false.
     */
    public static void notifyNetChange() {
        if (ConnectionReceiver.isReceiverEnabled()) {
            StnTaskDispatcher.getInstance().resumeAll();
        }
    }

    public static void setForeground(boolean foreground) {
        // Forwards the foreground flag unchanged as NetConnectionState's connected value.
        NetConnectionState.getInstance().setConnected(foreground);
    }

    /**
     * Global setting
     */
    public static void setReceiverEnabled(boolean enabled) {
        ConnectionReceiver.receiverEnabled = enabled;
    }

    public static class ConnectionReceiver extends BroadcastReceiver {
        /**
         * Starts false, so broadcasts do nothing until setReceiverEnabled(true) is called, which
         * ITNetServiceBinder.activateNet does.
         */
        private static boolean receiverEnabled = false;
        /**
         * Starts true, so the first not-connected broadcast after start does notify.
         */
        public static boolean networkConnected = true;
        public static String TAG = "itnet.ConnectionReceiver";
        /**
         * The last connected network infos are the baseline for isNetworkChanged. They are cleared
         * on disconnect, so the next connect compares against null.
         */
        public static NetworkInfo lastNetworkInfo = null;
        public static WifiInfo lastWifiInfo = null;
        static boolean isReceiverEnabled() {
            return receiverEnabled;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "ConnectionReceiver onReceive.");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            // If the lookup throws, info stays null and the broadcast is handled as no network.
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                Log.i(TAG, "getActiveNetworkInfo failed.");
            }
            handleNetworkInfo(context, info);
        }

        public void handleNetworkInfo(Context context, NetworkInfo info) {
            // No active network always notifies and drops both baselines.
            if (info == null) {
                //无网
                lastNetworkInfo = null;
                lastWifiInfo = null;
                BaseEvent.notifyNetChange();
            } else if (info.getDetailedState() != NetworkInfo.DetailedState.CONNECTED) {
                // Only the first not-connected broadcast after a connected state notifies. Repeats
                // are suppressed until a CONNECTED broadcast sets the flag back to true.
                if (networkConnected) {
                    lastNetworkInfo = null;
                    lastWifiInfo = null;
                    //有网又无网[减少重复通知，内部第一次]
                    BaseEvent.notifyNetChange();
                }
                networkConnected = false;
            } else {
                // A connected broadcast notifies only when isNetworkChanged reports a different
                // network than the stored baseline.
                if (isNetworkChanged(context, info)) {
                    //真的网络变化了,通知
                    BaseEvent.notifyNetChange();
                }
                networkConnected = true;
            }

        }

        /**
         * Returns true only for a real switch. For Wi-Fi, a missing previous Wi-Fi counts as no
         * change. For example, the first Wi-Fi after a disconnect returns false and just stores
         * the baseline. For other networks, a missing previous info counts as a change, so the
         * first mobile connect after a disconnect does notify. Both early "same network" returns
         * leave the baselines untouched.
         */
        public boolean isNetworkChanged(Context context, NetworkInfo info) {
            boolean isNetworkChanged = false;
            boolean isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            if (isWifi) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && lastWifiInfo != null
                        && lastWifiInfo.getBSSID().equals(wifiInfo.getBSSID())//wifi的路由器ID
                        && lastWifiInfo.getSSID().equals(wifiInfo.getSSID())//Wifi名字
                        && lastWifiInfo.getNetworkId() == wifiInfo.getNetworkId()) {//networkID
                    // 如果上次的wifi和本次的连接一致，则认为网络无变化
                    Log.w(TAG, "Same Wifi, do not NetworkChanged");
                    return isNetworkChanged;
                }
                // 如果上次网络为null 认为无变化
                isNetworkChanged = (lastWifiInfo == null ? false : true);
                // 保存本次wifi为上次wifi，方便下次判断是否网络变化
                lastWifiInfo = wifiInfo;
            } else {//非wifi
                // Same network means equal APN extra info (or both null), equal subtype and equal
                // type.
                if (lastNetworkInfo != null && lastNetworkInfo.getExtraInfo() != null
                        && info.getExtraInfo() != null
                        && lastNetworkInfo.getExtraInfo().equals(info.getExtraInfo())//apn
                        && lastNetworkInfo.getSubtype() == info.getSubtype() && lastNetworkInfo.getType() == info.getType()) {
                    return isNetworkChanged;
                } else if (lastNetworkInfo != null && lastNetworkInfo.getExtraInfo() == null
                        && info.getExtraInfo() == null
                        && lastNetworkInfo.getSubtype() == info.getSubtype() && lastNetworkInfo.getType() == info.getType()) {
                    Log.w(TAG, "Same Network, do not NetworkChanged");
                    return isNetworkChanged;
                }
                isNetworkChanged = true;
            }
            // Reached on both the Wi-Fi and the non-Wi-Fi path whenever a change or a first Wi-Fi
            // was recorded.
            lastNetworkInfo = info;

            return isNetworkChanged;
        }
    }

}
