package com.dorvinia.lizhifm.network;

import com.dorvinia.lizhifm.network.basecore.SceneQueue;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

/**
 * Entry to the scene queue that every module sends its scenes through, and the device values the
 * request head carries.
 */
public class NetworkState {

    private static SceneQueue netCore;

    public static void initNetCore() {
        netCore = SceneQueue.getInstance();
    }

    public static SceneQueue getNetCore() {
        if (netCore == null) {
            initNetCore();
        }
        return netCore;
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidId(AppContext.getContext());
    }

    public static int getNetType() {
        return NetworkUtils.getNetworkType2();
    }
}
