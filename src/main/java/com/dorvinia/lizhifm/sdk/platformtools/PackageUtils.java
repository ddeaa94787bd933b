package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;

/**
 * The app's version under the name that some callers use; it is DeviceUtils2's.
 */
public class PackageUtils {

    public static int getAppVersionCode(Context context) {
        return DeviceUtils2.getVersionCode(context);
    }
}
