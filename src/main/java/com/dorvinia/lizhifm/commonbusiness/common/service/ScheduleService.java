package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The service that keeps the ":push" daemon process alive (DaemonTask pairs it with ScheduleReceiver);
 * it is started again by the system after its process is killed.
 */
public class ScheduleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("ScheduleService onStartCommand startId=%s", startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
