/*
 * Hosts ITNetServiceBinder as an Android Service and keeps a static profile factory, which the
 * binder's activateNet polls until it is set. A BaseEvent.ConnectionReceiver is registered for
 * connectivity broadcasts while the service lives, and destroying the service ends the whole
 * process.
 */
package com.dorvinia.lizhifm.itnet2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

public class ITNetSvcNative extends Service {

    /**
     * A static field shared across the process. Setup in activateNet keeps retrying every 50 ms
     * until this is non-null.
     */
    private static ITNetSvcProfile.Factory profileFactory = null;

    private ITNetServiceBinder binder;

    public static void setProfileFactory(ITNetSvcProfile.Factory factory) {
        profileFactory = factory;
    }

    public static ITNetSvcProfile.Factory getProfileFactory() {
        return profileFactory;
    }

    /**
     * 注册网络状态变化广播接收器
     */
    private BroadcastReceiver connectionReceiver = new BaseEvent.ConnectionReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        binder = new ITNetServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
        // Kills the hosting process after unregistering, so static state such as the receiver
        // flags does not survive.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
