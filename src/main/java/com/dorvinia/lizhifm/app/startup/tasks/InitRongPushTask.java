package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Starts the RongCloud push channel (the SDK is not served; its start is logged only).
 */
public class InitRongPushTask extends Task {

    public InitRongPushTask() {
        super("InitRongPushTask", AppConfig.getInstance() != null && AppConfig.getInstance().rongCloudLaunchInMainThread == 1);
    }

    @Override
    public void run() {
        LogUtils.debug("RongCloud push init");
    }

    /**
     * Off only when the server config sets the switch to 0.
     */
    @Override
    public boolean isEnabled() {
        return AppConfig.getInstance() == null || AppConfig.getInstance().rongCloudEnable == 1;
    }
}
