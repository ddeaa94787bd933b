/*
 * Dispatches two broadcast actions. One posts archived RDS data; the other starts RDSEventService
 * with a fixed event name and the rdsEventService extra. A null intent, an empty action or any
 * other action is ignored.
 */
package com.dorvinia.lizhifm.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.modelstat.RDSEventService;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 跨进程通信的广播
 */
public class InterProcessReceiverPush extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (StringUtils2.isEmpty(action)) {
                return;
            }
            if (action.equals("com.dorvinia.lizhifm.rds.postarchived")) {
                LogUtils.error("onReceive rds");
                RDSAgent.postArchivedData(AppContext.getContext());
            } else if (action.equals("com.dorvinia.lizhifm.rds.eventservice")) {
                LogUtils.error("onReceive rds event service");
                // getStringExtra returns null when the extra is absent, and that null is passed on
                // as it is. Both branches use the application context from AppContext, not the
                // context given to onReceive.
                String rdsEvent = intent.getStringExtra("rdsEventService");
                AppContext.getContext().startService(RDSEventService.buildIntent(AppContext.getContext(), "EVENT_VOICE_CDN_CONNECTION_DATA", rdsEvent));
            }

        }
    }

}
