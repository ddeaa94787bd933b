/*
 * Asks the ConnectivityManager for the active network and stores its type name, such as WIFI,
 * while it is connected.
 */
package com.wbtech.cobubclient.preload.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** The type of the active network (WIFI, MOBILE ...), or an empty value offline. */
public class NetworkTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo() is null when no network is active; both that case and a
            // network that is not yet connected store an empty string.
            setValue(info != null && info.isConnected() ? info.getTypeName() : "");
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the finished state is set even on failure.
            setState(STATE_INIT_FINISH);
        }
    }
}
