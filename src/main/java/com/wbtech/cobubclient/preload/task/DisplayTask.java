/*
 * Reads the screen's pixel size and density from the app's resources and stores them as one text
 * value.
 */
package com.wbtech.cobubclient.preload.task;

import android.util.DisplayMetrics;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** The screen size in pixels and its density. */
public class DisplayTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
            // The value is width x height @ dpi, so a 1080 by 1920 screen at 480 dpi gives
            // 1080x1920@480.
            setValue(dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the task finishes even if reading the metrics throws.
            setState(STATE_INIT_FINISH);
        }
    }
}
