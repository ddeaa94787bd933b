/*
 * Runs only in the push process, where it writes a debug line and refreshes the RdsReporter
 * config. An exception from either step is logged and not rethrown.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.utils.RdsReporter;
import com.dorvinia.lizhifm.commonbusiness.process.PushProcess;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class PushProcessConfigTask extends Task {

    public PushProcessConfigTask() {
        super("PushProcessConfigTask");
    }

    @Override
    public void runTask() {
        try {
            LogUtils.debug("PushProcessProfile onCreate ");

            // push 刷新rds策略
            RdsReporter.refreshRdsConfig();

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        // Compares the current process with the push process name, so every other process skips
        // this task.
        return AppContext.isCurrentProcess(PushProcess.pushProcessName);
    }

}
