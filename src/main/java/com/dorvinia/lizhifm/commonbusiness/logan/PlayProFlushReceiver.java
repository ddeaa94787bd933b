/*
 * When a broadcast arrives with a sender process id, flushes this process's LzLogger buffer and
 * logs the process name, unless this process sent it.
 */
package com.dorvinia.lizhifm.commonbusiness.logan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 播放器进程刷新logan缓存区广播
 */
public class PlayProFlushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int pid = android.os.Process.myPid();
            int processId = intent.getIntExtra("processId", -1);
            // -1 means the extra is absent. An equal id means this process sent the broadcast, so
            // it is skipped.
            if (processId != -1 && pid != processId) {
                LzLogger.flush();
                LzLogger.tag("LoganTask").i(AppContext.getProcessName() + ">>已清空player进程日志缓存区");
            }
        }
    }
}
