/*
 * Lazily created singleton that holds a main-looper Handler. On construction it reads the storage
 * root from StorageHelper, using AdhocTracker.sAdhocContext.
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenor.adhocsdk.AdhocTracker;

import java.io.File;

public class ImageCache {


    private Handler handler;

    /**
     * Holder idiom: JVM class initialization builds the instance once, on the first getInstance
     * call, across all threads.
     */
    private static class InstanceHolder { // 系统保证延迟加载
        private static final ImageCache instance = new ImageCache();
    }

    public static ImageCache getInstance() {
        return InstanceHolder.instance;
    }

    private ImageCache() {
        handler = new Handler(Looper.getMainLooper());
        // This runs at the first getInstance call, so AdhocTracker.sAdhocContext must be set
        // before that.
        String sdpath = StorageHelper.getInstance(AdhocTracker.sAdhocContext).getRootPath();
        AdhocLog.error("ImageUtils", "LoadImage -------- sdpath = " + sdpath);
        File caheDir = new File(sdpath, "Adhoc_image");
    }

    public void onActivity(Activity activity) {
        // A null activity returns early.
        if (activity == null) {
            return;
        }
        int hashCode = activity.hashCode();

    }

}
