package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Starts the Cobub event analytics (the SDK is not served; its start is logged only).
 */
public class InitCobubTask extends Task {

    public InitCobubTask() {
        super("InitCobubAndEventCompetitorTask", AppConfig.getInstance() != null && AppConfig.getInstance().cobubLaunchInMainThread == 1);
    }

    @Override
    public void run() {
        LogUtils.debug("Cobub init");
    }

    /**
     * Off only when the server config sets the switch to 0.
     */
    @Override
    public boolean isEnabled() {
        return AppConfig.getInstance() == null || AppConfig.getInstance().cobubEnable == 1;
    }
}
