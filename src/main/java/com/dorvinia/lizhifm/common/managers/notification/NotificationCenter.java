/*
 * Routes string-keyed events to registered observers. addObserver files each observer under an
 * action in a map of vectors. postNotificationWithObject queues a runnable on the main handler,
 * and when it runs it calls onNotify on every observer registered for that action at that moment.
 * Every read and write of the map takes the map's own monitor, so registration and delivery from
 * different threads do not interleave. removeObservers(context) unregisters, across all actions,
 * each observer whose context is the given one.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * 消息通知中心
 */
public class NotificationCenter {
    /**
     * Maps each action to its observers in registration order. A vector is created on the first
     * add and kept, even after removals empty it.
     */
    private final Hashtable<String, Vector<NotificationObserver>> observersByKey = new Hashtable<>();

    private NotificationCenter() {
    }

    public static NotificationCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Empty actions and null observers are ignored. Duplicates are not checked, so adding the same
     * observer twice makes it notified twice per post.
     */
    public void addObserver(String action, NotificationObserver notificationObserver) {
        if (StringUtils2.isEmpty(action) || notificationObserver == null) {
            return;
        }

        synchronized (this.observersByKey) {
            if (!observersByKey.containsKey(action)) {
                observersByKey.put(action, new Vector<NotificationObserver>());
            }
            if (observersByKey.get(action) != null) {
                observersByKey.get(action).add(notificationObserver);
            }
        }
    }

    /**
     * Vector.remove drops only the first occurrence of the observer. The action must be non-null,
     * because Hashtable rejects null keys.
     */
    public void removeObserver(String action, NotificationObserver notificationObserver) {
        synchronized (this.observersByKey) {
            if (observersByKey.get(action) != null) {
                observersByKey.get(action).remove(notificationObserver);
            }
        }
    }

    public void removeObservers(Context context) {
        LogUtils.info("removeObserver context");
        if (context == null) {
            return;
        }
        Hashtable<String, Vector<NotificationObserver>> copy;
        synchronized (this.observersByKey) {
            // The snapshot is taken under the lock and walked outside it, because removeObserver
            // takes the lock again for each match. Each vector is copied as well, so removals do
            // not disturb the loop.
            copy = new Hashtable<>(observersByKey);
        }
        Set<String> keys = copy.keySet();
        for (String key : keys) {
            Vector<NotificationObserver> observers = new Vector<>(copy.get(key));
            for (NotificationObserver observer : observers) {
                // Uses identity comparison: only observers holding this exact context object are
                // removed.
                if (observer != null && context == observer.getObserverContext()) {
                    removeObserver(key, observer);
                }
            }
        }
    }

    public void postNotification(String action) {
        postNotificationWithObject(action, null);
    }

    /**
     * Delivery is asynchronous on ThreadUtils.MainHandler. Observers run on that handler's thread, not
     * the caller's.
     */
    public void postNotificationWithObject(String action, Object postData) {
        // The action must be non-null, because run() uses it as a Hashtable key.
        ThreadUtils.MainHandler.post(new NotifyRunnable(action, postData));
    }

    private class NotifyRunnable implements Runnable {

        private String key;
        private Object value;

        public NotifyRunnable(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void run() {
            // Observers are called while the map lock is held. The loop walks a copy, so an
            // observer that adds or removes itself inside onNotify (reentrant on the same thread)
            // does not change this pass.
            synchronized (NotificationCenter.this.observersByKey) {
                Vector<NotificationObserver> list = observersByKey.get(key);
                Vector<NotificationObserver> tmp = null;
                if (list != null) {
                    if (!list.isEmpty()) {
                        try {
                            tmp = new Vector<>(observersByKey.get(key));
                        } catch (Exception e) {
                            tmp = null;
                        }
                    }
                }
                if (tmp != null) {
                    for (NotificationObserver notificationObserver : tmp) {
                        LogUtils.info("NotificationCenter key=%s,obj=%s,notificationObserver=%s", key, value, notificationObserver);
                        notificationObserver.onNotify(key, value);
                    }
                }
            }
        }
    }

    /**
     * The holder idiom creates the instance on the first getInstance call, guarded by JVM class
     * initialization.
     */
    private static class InstanceHolder {
        private static final NotificationCenter INSTANCE = new NotificationCenter();
    }
}
