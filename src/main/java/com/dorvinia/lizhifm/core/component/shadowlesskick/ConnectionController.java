package com.dorvinia.lizhifm.core.component.shadowlesskick;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Stand-in for the ad engine's own server connection (an ad service, not rebuilt): asked to
 * connect, it opens none.
 */
public class ConnectionController {

    public static void startAutoConnection(Context context, String reason) {
        LogUtils.info("%s no ad connection opened (%s): the ad engine is a stand-in", ShadowlessKick.TAG, reason);
    }
}
