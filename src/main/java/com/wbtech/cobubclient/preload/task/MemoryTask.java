/*
 * Asks the ActivityManager for system memory and stores the total and available bytes as one text
 * value.
 */
package com.wbtech.cobubclient.preload.task;

import android.app.ActivityManager;
import android.content.Context;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** Total and available memory in bytes, as total/available. */
public class MemoryTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills in the object it is given; the value is then total/available,
            // such as 3000000000/1200000000.
            am.getMemoryInfo(info);
            setValue(info.totalMem + "/" + info.availMem);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the task finishes even when the service lookup or the query
            // throws, in which case no value is set.
            setState(STATE_INIT_FINISH);
        }
    }
}
