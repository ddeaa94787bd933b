/*
 * Instantiates each class named in SUBSCRIBERS by reflection and registers it on the default
 * EventBus, keeping the instances so release can unregister them. Both methods are synchronized on
 * the class and share the registered list.
 */
package com.dorvinia.audio.player.services;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers, while the player service runs, the classes marked @PlayerServiceSubscribe that listen to its
 * events: a notification, a screen receiver and the CDN reports.
 */
public class PlayerServices {
    /**
     * Each class needs a public no-argument constructor for newInstance; one that is absent or
     * fails to build is skipped.
     */
    private static final String[] SUBSCRIBERS = {
            "com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerNotificationSubscriber",
            "com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.ScreenReceiverSubscriber",
            "com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.CdnConnectionEventSubscriber",
            "com.dorvinia.lizhifm.voicebusiness.player.base.rds.CdnUrlEventReporter",
    };
    private static final List<Object> registered = new ArrayList<>();

    public static synchronized void init() {
        // A second init does nothing once any subscriber is in; if all of them failed, the list is
        // empty and the next init tries again.
        if (!registered.isEmpty()) {
            return;
        }
        for (String name : SUBSCRIBERS) {
            try {
                Object subscriber = Class.forName(name).newInstance();
                // Added to the list only after register returns, so release never unregisters an
                // instance that was not registered.
                EventBus.getDefault().register(subscriber);
                registered.add(subscriber);
            } catch (Exception | LinkageError e) {
                LogUtils.error(e, "player subscriber %s not registered", name);
            }
        }
    }

    public static synchronized void release() {
        for (Object subscriber : registered) {
            EventBus.getDefault().unregister(subscriber);
        }
        // Emptying the list lets a later init register fresh instances.
        registered.clear();
    }
}
