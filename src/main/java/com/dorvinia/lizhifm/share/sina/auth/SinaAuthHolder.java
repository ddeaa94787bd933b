package com.dorvinia.lizhifm.share.sina.auth;

import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

/**
 * Holds the callback of a Weibo authorization started from a screen, so that the screen can drop
 * it when it is destroyed.
 */
public class SinaAuthHolder {
    private static IThirdPlatformManager.OnAuthorizeCallback callback;

    public static IThirdPlatformManager.OnAuthorizeCallback getCallback() {
        return callback;
    }

    public static void setCallback(IThirdPlatformManager.OnAuthorizeCallback authorizeCallback) {
        callback = authorizeCallback;
    }
}
