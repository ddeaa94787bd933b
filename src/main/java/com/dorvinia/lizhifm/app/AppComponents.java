/*
 * Holds one eagerly created singleton that owns a single HandlerThreadHelper, reached through the
 * static getPlatformTools.
 */
package com.dorvinia.lizhifm.app;

import com.dorvinia.lizhifm.sdk.platformtools.HandlerThreadHelper;

public class AppComponents {
    private static AppComponents instance = new AppComponents();

    public static AppComponents getInstance() {
        return instance;
    }

    private AppComponents() {
    }

    /**
     * Created together with the singleton, so every getPlatformTools call returns this same
     * helper.
     */
    private HandlerThreadHelper platformTools = new HandlerThreadHelper();

    public static HandlerThreadHelper getPlatformTools() {
        return getInstance().platformTools;
    }
}
