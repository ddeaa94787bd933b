package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver of the ":push" daemon process (DaemonTask pairs it with ScheduleService): a broadcast
 * to it starts that service again.
 */
public class ScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ScheduleService.class));
    }
}
