/*
 * Stores the id of the default time zone, such as Asia/Shanghai, as the task's value.
 */
package com.wbtech.cobubclient.preload.task;

import java.util.TimeZone;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** The default time zone's id. */
public class TimeZoneTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            setValue(TimeZone.getDefault().getID());
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the task finishes even on failure.
            setState(STATE_INIT_FINISH);
        }
    }
}
