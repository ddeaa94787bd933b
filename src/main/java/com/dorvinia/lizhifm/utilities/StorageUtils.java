/*
 * init picks the base directory. It uses PathUtils.filesPath when DeviceUtils reports external
 * storage as writable, and the app's internal files directory otherwise. Paths under that base are
 * built by concatenation, and their directories are created on demand.
 */
package com.dorvinia.lizhifm.utilities;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;

import java.io.File;

public class StorageUtils {
    /**
     * This default applies only until init runs, which replaces it with a path ending in a slash.
     */
    public static String basePath = "/mnt/sdcard/183/";

    public static void init(Context context) {
        if (DeviceUtils.isExternalStorageWritable()) {
            basePath = PathUtils.filesPath;
        } else {
            basePath = context.getFilesDir().getAbsolutePath() + "/";
        }
    }


    public static File createDirectory(String value) {
        File dirFile = new File(value);
        // If mkdirs fails, by returning false or by throwing, the failure is ignored, so the
        // returned File may not exist.
        try {
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } catch (Exception e) {
        }
        return dirFile;
    }



    public static String getSoundsLiveLinkPath() {
        // The directory is created on every call, so it is made again if it was removed; the
        // trailing slash on basePath lets plain concatenation form the path.
        StorageUtils.createDirectory(basePath + "soundsliveLink/");
        return basePath + "soundsliveLink/";
    }
}
