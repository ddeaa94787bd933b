package com.dorvinia.lizhifm.common.managers.notification;

/**
 * 通知分发线程，即 NotificationHandlerThread
 */
public class NotificationDispatcher {

    public static NotificationHandlerThread getInstance() {
        return NotificationHandlerThread.getInstance();
    }
}
