/*
 * Two static device helpers. A camera probe opens the default camera, reads its parameters and
 * writes them back, and reports false if any step throws. A lazily cached application context also
 * initializes the Tiny image library the first time it is fetched.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.content.Context;
import android.hardware.Camera;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.zxy.tiny.Tiny;

/**
 * 设备工具类
 * 1.设备(camera）是否可用
 * 2.获取应用Context
 */

public class CameraUtils {

    private static Context appContext;


    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean isAvailable = true;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            isAvailable = false;
        }
        // Runs whenever open succeeded, even if a later step threw, so the probe does not keep the
        // camera held.
        if (camera != null) {
            camera.release();
        }
        return isAvailable;
    }

    public static Context getAppContext() {
        // Cached after the first call, so the Tiny registration below also runs only once.
        if (appContext == null) {
            appContext = AppContext.getContext();
            Tiny.getInstance().init(appContext);
        }
        return appContext;
    }

}
