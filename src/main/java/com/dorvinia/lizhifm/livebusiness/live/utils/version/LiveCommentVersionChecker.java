package com.dorvinia.lizhifm.livebusiness.live.utils.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the app runs the version it was first installed with, so that no comment cache of
 * an older version can be on the device.
 */
public class LiveCommentVersionChecker {

    /**
     * True when the package has not been updated since it was installed (or cannot be read).
     */
    public static boolean isNewVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
