/*
 * Collects the package name of every installed app into a JSON array and stores its string form as
 * the task's value.
 */
package com.wbtech.cobubclient.preload.task;

import android.content.pm.PackageInfo;
import org.json.JSONArray;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** The package names of the installed apps. */
public class AppListTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            JSONArray names = new JSONArray();
            // Flag 0 asks the package manager for basic package info only.
            for (PackageInfo info : AppContext.getContext().getPackageManager().getInstalledPackages(0)) {
                names.put(info.packageName);
            }
            setValue(names.toString());
        } catch (Exception e) {
            // Any failure, even partway through the loop, logs only its message and leaves the
            // value unset.
            LogUtils.debug(e.getMessage());
        } finally {
            // Runs whether or not a value was set, so the task always reports finished.
            setState(STATE_INIT_FINISH);
        }
    }
}
