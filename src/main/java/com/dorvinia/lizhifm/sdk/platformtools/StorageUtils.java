/*
 * Finds the roots of the device's external storage volumes by asking Android for the app's own
 * folder on each volume and cutting that path back to the volume root.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's external storage volumes.
 */
public class StorageUtils {

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /** The root of each mounted external volume, the primary one first. */
    public static File[] getExternalStorageDirs(Context context) {
        List<File> roots = new ArrayList<>();
        // Android gives one app folder for each volume, and an entry is null for a volume that is
        // not available, which the loop skips.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                // an app folder is <volume>/Android/data/<package>/files
                String path = dir.getAbsolutePath();
                // For "/storage/emulated/0/Android/data/pkg/files" the marker starts at 19, giving
                // "/storage/emulated/0"; a path without the marker keeps the app folder itself.
                int at = path.indexOf("/Android/data/");
                roots.add(at > 0 ? new File(path.substring(0, at)) : dir);
            }
        }
        return roots.toArray(new File[0]);
    }

    /**
     * Same list as getExternalStorageDirs.
     */
    public static File[] getStorageDirectories(Context context) {
        return getExternalStorageDirs(context);
    }
}
