/*
 * Gives every client that binds the same LivePlayerBinder, created on the first bind, and releases
 * it when the service is destroyed.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerBinder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Runs the anchor's broadcast (recording, mixing, pushing the stream); LivePushController binds it
 * and drives it through IMyLivePlayer.
 */
public class MyLiveService extends Service {

    public static final String TAG = "MyLiveService";

    private LivePlayerBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        // Created once, so later binds get the same instance and all clients drive one binder.
        if (binder == null) {
            binder = new LivePlayerBinder(this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        if (binder != null) {
            try {
                // A RemoteException from release is only logged, so super.onDestroy still runs.
                binder.release();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
        super.onDestroy();
    }
}
