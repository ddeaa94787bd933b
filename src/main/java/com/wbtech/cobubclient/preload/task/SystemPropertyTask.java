/*
 * Stores the Build maker, model and Android release, joined by slashes as maker/model/release.
 */
package com.wbtech.cobubclient.preload.task;

import android.os.Build;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** The device's maker, model and Android release. */
public class SystemPropertyTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            // The Build fields are static constants, so this read needs no context.
            setValue(Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            setState(STATE_INIT_FINISH);
        }
    }
}
