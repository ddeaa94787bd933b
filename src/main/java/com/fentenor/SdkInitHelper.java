/*
 * Holds start-up helpers around the shared configuration. trackSubProcessFlag pulls a new config
 * only from the main process, and only when the cached one has expired. checkLowestVersion
 * compares the app's version name against the configured minimum.
 */
package com.fentenor;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.adhocsdk.AdhocTracker;

public class SdkInitHelper {
    public static void trackSubProcessFlag() {
        // The main process is the one whose name equals the package name. A null context is
        // treated like a sub process.
        if (AdhocTracker.sAdhocContext != null && AdhocTracker.sAdhocContext.getPackageName().equals(AdhocUtils.getProcessName(AdhocTracker.sAdhocContext, android.os.Process.myPid()))) {
            if (ConfigManager.getInstance().isConfigExpired()) {
                ConfigManager.getInstance().pullConfig();
            }
        } else {
            AdhocLog.info("sub process get flag");
        }
    }

    public static boolean checkLowestVersion(Context context) {
        // Defaults to true, so a null context, an empty or "null" minimum, or any thrown error
        // lets the check pass.
        boolean isConfirm = true;
        try {
            if (context != null) {
                String v = ConfigManager.getInstance().getConfig().lowestVersion;
                if (!TextUtils.isEmpty(v) && !v.equals("null")) {
                    if (AdhocUtils.compareVersion(AdhocUtils.getAppVersionName(context), v) >= 0) {
                        isConfirm = true;
                    } else {
                        isConfirm = false;
                    }
                }
            }
        } catch (Throwable t) {
            AdhocLog.logError(t);
        }

        return isConfirm;
    }
}
