/*
 * Receives broadcasts whose integer "type" extra picks one of five reports, builds the matching
 * context object from the intent extras and passes it to the network stat watcher with a fixed
 * code. Type 2 instead asks the host module to reinitialise its watchdog parameters. Every path
 * first checks that NetContext returns a watcher. A null intent, or any other type, does nothing
 * beyond the debug log.
 */
package com.dorvinia.lizhifm.common.base.models.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.RecordContext;
import com.dorvinia.lizhifm.common.base.models.bean.player.PlayerContext;
import com.dorvinia.lizhifm.common.base.models.bean.player.PlayerNetworkContext;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.RequestTrace;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WatchDogPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing "type" extra reads as 0, which matches no branch.
            int type = intent.getIntExtra("type", 0);
            LogUtils.debug("onReceive type:%d", type);
            if (type == 1) {
                RequestTrace requestTrace = new RequestTrace();
                requestTrace.op = intent.getIntExtra("rtType", 0);
                requestTrace.begin = intent.getLongExtra("beginTime", 0);
                requestTrace.end = intent.getLongExtra("endTime", 0);
                // One "dataLen" extra is stored as either the sent or the received length, chosen
                // by "isSend".
                if (intent.getBooleanExtra("isSend", false)) {
                    requestTrace.sendLen = intent.getLongExtra("dataLen", 0);
                } else {
                    requestTrace.receivedLen = intent.getLongExtra("dataLen", 0);
                }
                // Only reported when op and both times are nonzero and end is strictly after
                // begin; for example begin 1000 and end 1000 fails and is only logged.
                if (requestTrace.op != 0 && requestTrace.begin != 0 && requestTrace.end != 0
                         && requestTrace.end - requestTrace.begin > 0) {
                    if (NetContext.getNetStatWatch() != null)
                        NetContext.getNetStatWatch().watch(10401, 0, null, requestTrace);
                } else {
                    LogUtils.debug("onRecv: rtType:%d begin:%d end:%d", requestTrace.op, requestTrace.begin, requestTrace.end);
                }
            } else if (type == 2) {
                // The host module call is made only when a stat watcher exists.
                if (NetContext.getNetStatWatch() != null)
                    ServiceLocator.HostServices.hostModule.initWatchDogParam();
            } else if (type == 3) {
                RecordContext recordContext = new RecordContext();
                recordContext.interruptCount = intent.getIntExtra("interruptCount", 0);
                recordContext.material = intent.getIntExtra("material", 0);
                // The "startTime" extra is read as an int into the time field.
                recordContext.time = intent.getIntExtra("startTime", 0);
                if (NetContext.getNetStatWatch() != null)
                    NetContext.getNetStatWatch().watch(10601, 0, null, recordContext);
            } else if (type == 4) {
                PlayerContext pc = new PlayerContext();
                // Types 4 and 5 fill their context from the whole extras bundle, and their watch
                // calls pass -1 as the second argument where the other reports pass 0.
                pc.readFromBundle(intent.getExtras());
                if (NetContext.getNetStatWatch() != null)
                    NetContext.getNetStatWatch().watch(10201, -1, null, pc);
            } else if (type == 5) {
                PlayerNetworkContext pnc = new PlayerNetworkContext();
                pnc.readFromBundle(intent.getExtras());
                if (NetContext.getNetStatWatch() != null)
                    NetContext.getNetStatWatch().watch(10202, -1, null, pnc);
            }
        }
    }
}
