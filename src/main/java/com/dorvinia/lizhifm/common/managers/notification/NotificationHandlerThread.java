/*
 * Lazily creates and starts one background looper thread for notification work and exposes a
 * Handler bound to it. Callers post runnables to getHandler() so that notification building and
 * posting run off the calling thread. getInstance is synchronized, so concurrent first calls
 * create only one thread.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.lizhifm.common.base.utils.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NotificationHandlerThread extends HandlerThread {
    private static NotificationHandlerThread instance;
    private Handler handler;
    private NotificationManager notificationManager;

    /**
     * 获取handlerThread
     */
    public final static synchronized NotificationHandlerThread getInstance() {
        if (instance == null) {
            instance = new NotificationHandlerThread();
            instance.start();
            // initialize must come after start, because getLooper blocks until the started thread
            // has prepared its looper; before start there is no looper to bind.
            instance.initialize();
        }
        return instance;

    }

    private NotificationHandlerThread() {
        super(NotificationHandlerThread.class.getCanonicalName());
    }

    private void initialize() {
        notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the base-utils helper is asked for channel 1 once, and the
            // returned value is discarded.
            NotificationHelper.getChannelId(1);
        }
        handler = new Handler(getLooper());
        LogUtils.debug("method:init() finish");
    }

    public Handler getHandler() {
        return handler;
    }

}
