package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Starts the BQMM emoji store (the SDK is not served; its start is logged only).
 */
public class InitBqmmTask extends Task {

    public InitBqmmTask() {
        super("InitBQMMTask", AppConfig.getInstance() != null && AppConfig.getInstance().bqmmLaunchInMainThread == 1);
    }

    @Override
    public void run() {
        LogUtils.debug("BQMM init");
    }

    /**
     * Off only when the server config sets the switch to 0.
     */
    @Override
    public boolean isEnabled() {
        return AppConfig.getInstance() == null || AppConfig.getInstance().bqmmEnable == 1;
    }
}
