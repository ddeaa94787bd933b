/*
 * Initializes the push manager in every process, since shouldRun always returns true, with
 * priority value 1. An init exception is logged instead of propagated.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.push.PushManager;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class PushSdkTask extends Task {

    public PushSdkTask() {
        super("PushSdkTask");
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void runTask() {
        try {
            LogUtils.debug("PushSdkTask init");
            PushManager.getInstance().init();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

}
