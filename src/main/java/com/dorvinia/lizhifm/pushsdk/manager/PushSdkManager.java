/*
 * Holds process-wide push state: a static instance, a static enabled switch checked by both start
 * methods, and one PushEntry describing the latest attempt. startPushByType resets that entry to
 * status 100 with an empty token before delegating to PushConfig. setOpenPushEntry later fills in
 * channel, type and time, saves them through PushPreferences and notifies the registered token
 * callback.
 */
package com.dorvinia.lizhifm.pushsdk.manager;

import android.content.Context;

import com.dorvinia.lizhifm.pushsdk.device.PushConfig;
import com.dorvinia.lizhifm.pushsdk.interfaces.PushUpdateTokenToServerInterface;
import com.dorvinia.lizhifm.pushsdk.model.PushEntry;
import com.dorvinia.lizhifm.pushsdk.util.PushPreferences;
import com.dorvinia.lizhifm.pushsdk.util.SystemUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 对外统一接口类
 */
public class PushSdkManager {
    private static PushSdkManager instance = new PushSdkManager();
    private PushUpdateTokenToServerInterface tokenCallback;
    private static boolean enabled = true;
    //调试模式默认关闭
    public static boolean debugMode = false;
    //记录每次打开推送时间与状态
    private PushEntry openEntry = new PushEntry();
    static {
        LogUtils.debug("PushSdkManager  creat PushSdkManager");
    }

    private PushSdkManager() {

    }

    public static PushSdkManager getInstance() {
        return instance;
    }

    /**
     * 设置向服务器上传token的回调
     */
    public PushSdkManager setTokenCallback(PushUpdateTokenToServerInterface callback) {
        this.tokenCallback = callback;
        return instance;
    }

    public PushSdkManager setEnabled(boolean enabled) {
        PushSdkManager.enabled = enabled;
        return instance;
    }

    public void setOpenPushEntry(int isEnable, String channel) {
        // The channel argument goes into the token field and isEnable into the push type,
        // replacing the values startPushByType set.
        openEntry.setToken(channel);
        openEntry.setPushType(isEnable);
        // Stored in seconds, so 1700000000123 ms becomes 1700000000.
        openEntry.setTimestamp(System.currentTimeMillis() / 1000);
        //进行本地存储
        PushPreferences.savePushType(openEntry.getPushType());
        PushPreferences.saveTimestamp(openEntry.getTimestamp());
        // Status code and device info are saved as the last startPushByType call left them.
        PushPreferences.saveStatusCode(openEntry.getStatusCode());
        PushPreferences.saveToken(openEntry.getToken());
        PushPreferences.saveDeviceInfo(openEntry.getDeviceInfo());

        LogUtils.info("PushSdkManager setOpenPushEntry : [" + openEntry.toString() + "]");
        // The callback receives the live openEntry object itself.
        notifyTokenUpdated();
    }

    /**
     * 返回本地最后打开推送返回实体
     */
    public PushEntry getOpenPushEntry() {
        return openEntry;
    }

    /**
     * 统一启动推送
     */
    public void startPush(Context context) {
        if (enabled) {
            startPushByType(context, PushConfig.getDevicePushType());
        }
    }

    public void startPushByType(Context context, int pushType) {
        if (enabled) {
            // Until setOpenPushEntry runs, a callback sees an empty token and status 100.
            openEntry.setToken("");
            openEntry.setPushType(pushType);
            openEntry.setDeviceInfo(SystemUtil.getDeviceInfo());
            openEntry.setStatusCode(100);
            PushConfig.startPush(context, pushType);
        }
    }

    /**
     * 刷新token给客户端回调
     */
    public void notifyTokenUpdated() {
        // Without a registered callback, the update is dropped.
        if (this.tokenCallback != null) {
            this.tokenCallback.updateTokenToServerCallBack(openEntry);
        }
    }

}
