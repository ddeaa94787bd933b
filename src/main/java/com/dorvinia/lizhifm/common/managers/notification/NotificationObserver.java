/*
 * Callback that takes a key with an untyped value and supplies a Context.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.content.Context;

/**
 * NotificationCenter 的观察者：按 key 收到通知
 */
public interface NotificationObserver {
    Context getObserverContext();

    void onNotify(String key, Object value);
}
