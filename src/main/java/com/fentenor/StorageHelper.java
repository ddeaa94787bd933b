package com.fentenor;

import android.content.Context;

import java.io.File;

/**
 * The SDK's storage root: the app's external files folder when it can be had, else its internal
 * files folder.
 */
public class StorageHelper {
    private static StorageHelper instance;
    private final Context context;

    private StorageHelper(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized StorageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StorageHelper(context);
        }
        return instance;
    }

    public String getRootPath() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
