/*
 * Measures the data partition with StatFs and stores its total and available bytes as
 * total/available.
 */
package com.wbtech.cobubclient.preload.task;

import android.os.Environment;
import android.os.StatFs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** Total and available bytes of the data partition, as total/available. */
public class StorageTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            // Both counts are longs, so partitions larger than 2 GB are reported without overflow.
            setValue(fs.getTotalBytes() + "/" + fs.getAvailableBytes());
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the task finishes even when StatFs throws.
            setState(STATE_INIT_FINISH);
        }
    }
}
