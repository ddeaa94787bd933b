/*
 * Stores this app's package name and version name as packageName/versionName.
 */
package com.wbtech.cobubclient.preload.task;

import android.content.Context;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** This app's package name and version name. */
public class PackageTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            Context context = AppContext.getContext();
            // Any exception from getPackageInfo is caught below; the value stays unset, but the
            // task still finishes.
            setValue(context.getPackageName() + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            setState(STATE_INIT_FINISH);
        }
    }
}
