/*
 * Initializes the network check manager and then starts its prediagnosis, in that order, on the
 * thread that runs the task.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskManager;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class NetCheckerTask extends Task {

    public NetCheckerTask() {
        super("NetCheckerTask");
    }

    @Override
    public void runTask() {
        NetCheckTaskManager.getInstance().init();
        NetCheckTaskManager.getInstance().startPrediagnosis();
    }

}
