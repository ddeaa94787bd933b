package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Starts the Irmonitor analytics (the SDK is not served; its start is logged only).
 */
public class IrmonitorInitTask extends Task {

    public IrmonitorInitTask() {
        super("IrmonitorInitTask", AppConfig.getInstance() != null && AppConfig.getInstance().irmonitorLaunchInMainThread == 1);
    }

    @Override
    public void run() {
        LogUtils.debug("Irmonitor init");
    }

    /**
     * Off only when the server config sets the switch to 0.
     */
    @Override
    public boolean isEnabled() {
        return AppConfig.getInstance() == null || AppConfig.getInstance().irmonitorEnable == 1;
    }
}
