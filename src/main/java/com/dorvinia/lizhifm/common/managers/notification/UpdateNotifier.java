package com.dorvinia.lizhifm.common.managers.notification;

/**
 * 状态栏通知工具，即 NotificationHelper
 */
public class UpdateNotifier extends NotificationHelper {
}
