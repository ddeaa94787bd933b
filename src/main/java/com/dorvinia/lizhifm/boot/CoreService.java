/*
 * Adds startup and shutdown wiring to the base service. onCreate routes BumpScheduler's handle to
 * AlarmReceiver and fills NetContext with a fresh event, flag and handler. It also sets this
 * service as the network state and DNS listener, then reads the current network. onDestroy stops
 * the alarms, reports the session end and kills the process.
 */
package com.dorvinia.lizhifm.boot;

import android.content.Intent;
import android.os.Handler;

import com.dorvinia.lizhifm.common.base.utils.RdsReporter;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetworkEvent;
import com.dorvinia.lizhifm.itnet.services.coreservices.StateFlag;
import com.dorvinia.lizhifm.sdk.platformtools.AppConfigPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.BumpHandle;
import com.dorvinia.lizhifm.sdk.platformtools.BumpScheduler;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoreService extends CommonCoreService {

    @Override
    public void onCreate() {
        super.onCreate();

        BumpScheduler.setBumpHandle(new BumpHandle() {

            @Override
            public void stop() {
                LZReceivers.AlarmReceiver.stopBumper(getApplicationContext());
            }

            @Override
            public void bump() {
                LZReceivers.AlarmReceiver.resetBumper(getApplicationContext());
            }
        });

        // These setters must run before updateNetworkState below, which writes into the flag and
        // event set here. The Handler is created in onCreate on the main thread, so it posts to
        // the main looper.
        NetContext.setNetworkEvent(new NetworkEvent());
        NetContext.setNetState(this);
        NetContext.setStateFlag(new StateFlag());
        NetContext.setNetStatWatch(statCollector);
        NetContext.setHandler(new Handler());
        NetContext.setDnsValidateListener(this);

        LZReceivers.AlarmReceiver.keepAwake();
        updateNetworkState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            LZReceivers.AlarmReceiver.stopAwaker(getApplicationContext());
            LZReceivers.AlarmReceiver.stopBumper(getApplicationContext());
        } catch (Exception ex) {
        }
        RdsReporter.postSessionEnd(AppConfigPrefs.getAppStartTime());
        // Killing its own process ends everything, so any cleanup must come before this line.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onConnectValidateSuccess(String notifyReceiver) {
        if (notifyReceiver == null || notifyReceiver.length() == 0) {
            return;
        }
        String time = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            time = dateFormat.format(date);
        } catch (Exception e) {
            LogUtils.info(e);
        }
        // For example, "abc" at 14:05:09 becomes "abc#14:05:09". If formatting threw, time is
        // empty and the message becomes "abc#".
        notifyReceiver += "#" + time;
        final Intent intent = new Intent(this, NotifyReceiver.class);
        intent.putExtra("notify_option_type", 4);
        intent.putExtra("notify_msg", notifyReceiver);
        // Sent 100 ms later on NetContext's handler; a send that throws is only logged.
        NetContext.getHandler().postDelayed(() -> {
            try {
                sendBroadcast(intent);
            } catch (Exception e) {
                LogUtils.warn(e, "onNotify hasDestroyed");
            }
        }, 100);
    }

    @Override
    public void postAction(String notifyReceiver) {
        // An implicit broadcast with the NET_CHECK action, carrying the string in the
        // NOTIFY_RECEIVER extra.
        Intent intent = new Intent();
        intent.putExtra("NOTIFY_RECEIVER", notifyReceiver);
        intent.setAction("com.dorvinia.lizhifm.action.NET_CHECK");
        sendBroadcast(intent);
    }
}
