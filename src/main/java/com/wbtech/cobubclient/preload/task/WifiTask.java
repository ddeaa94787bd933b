/*
 * Reads from the WifiManager whether Wi-Fi is on and stores 1 or 0.
 */
package com.wbtech.cobubclient.preload.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** Whether Wi-Fi is on: 1 or 0. */
public class WifiTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            // The service is fetched through the application context, not through the context
            // AppContext returns.
            WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager counts as off, so the value is 0 rather than an exception.
            setValue(wm != null && wm.isWifiEnabled() ? "1" : "0");
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the task is marked finished whatever the read did.
            setState(STATE_INIT_FINISH);
        }
    }
}
