package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver of the ":notify" daemon process (DaemonTask pairs it with JobService): a broadcast
 * to it starts that service again.
 */
public class JobReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, JobService.class));
    }
}
