/*
 * A started, not bound, service that keeps NetContext's connection flag and network event in step
 * with connectivity. connection is the NetWorkState callback for a change, while
 * updateNetworkState reads the current state on demand. Both write either true with 1 or false
 * with 0. The service owns a ModelStatWatchDog that subclasses hand out, and it reports to that
 * watchdog on destroy.
 */
package com.dorvinia.lizhifm.boot;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.itnet.services.coreservices.IDNSValidateListener;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetWorkState;
import com.dorvinia.lizhifm.modelstat.ModelStatWatchDog;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.WakeLockUtils;

public class CommonCoreService extends Service implements IDNSValidateListener, NetWorkState {

    public ModelStatWatchDog statCollector;

    public CommonCoreService() {
        // Created in the constructor, so it exists before onCreate; CoreService passes this
        // instance to NetContext.
        statCollector = new ModelStatWatchDog();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("create CommonCoreService Service this=%s", toString());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void connection(boolean isConnected) {
        if (isConnected) {
            LogUtils.info("[NETWORK CONNECTED]");
            NetContext.getStateFlag().netConnected = true;
            NetContext.getNetworkEvent().updateState(1);
            // Only the connected branch takes a wake lock, which is held for 14000 ms.
            WakeLockUtils.acquireWakeLock(14000L);
            LogUtils.info("checking ready, start in 7000ms");
        } else {
            LogUtils.info("[NETWORK LOST]");
            NetContext.getStateFlag().netConnected = false;
            NetContext.getNetworkEvent().updateState(0);
        }
    }

    @Override
    public void onConnectValidateSuccess(String checkInfo) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.info("onDestroy~~~ threadID:%s", Thread.currentThread());
        statCollector.watch(10002, 0, null, null);
        LogUtils.info("[COMPLETE EXIT]");
    }

    public void updateNetworkState() {
        // Relies on NetContext already holding a state flag and a network event;
        // CoreService.onCreate sets them before calling this. A null active network, as when no
        // network is up, counts as disconnected.
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con.getActiveNetworkInfo();
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            NetContext.getStateFlag().netConnected = false;
            NetContext.getNetworkEvent().updateState(0);
        } else {
            NetContext.getStateFlag().netConnected = true;
            NetContext.getNetworkEvent().updateState(1);
        }
    }

    @Override
    public void postAction(String info) {

    }
}
