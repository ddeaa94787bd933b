/*
 * Calls RdsReporter.initRds only when AppConfig reports RDS as enabled; an exception from init is
 * logged and not rethrown from run. getPriority returns 1, like the other reporting tasks here.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.utils.RdsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class RdsInitTask extends Task {
    public RdsInitTask() {
        super("RdsInitTask");
    }

    @Override
    public void run() {
        try {
            LogUtils.debug("");
            RdsReporter.initRds();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        return AppConfig.getInstance().isRdsEnabled();
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
