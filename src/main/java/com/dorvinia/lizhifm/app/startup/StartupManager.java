/*
 * Singleton that runs the application startup project and blocks the caller until four base tasks
 * have finished. The constructor configures the graph once. In the main process only, it also
 * builds the set of base task names and a CountDownLatch sized to it. start sets up network
 * config, attaches itself as monitor and listener, starts the project, then waits on the latch.
 * onTaskFinishTime counts down once for each reported base task. In other processes the latch is
 * null, so start returns without waiting. A task costing more than 100 posts a timeout event with
 * stage appLoadCost.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.app.startup.log.StartUpStatistical;
import com.dorvinia.lizhifm.app.startup.log.StartupCounter;
import com.dorvinia.lizhifm.app.startup.log.StartupTimeoutEvent;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.ITNetConfig;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import taskmanger.lizhifm.yibasan.com.alpha.AlphaLog;
import taskmanger.lizhifm.yibasan.com.alpha.MonitorCallback;
import taskmanger.lizhifm.yibasan.com.alpha.OnProjectExecuteListener;
import taskmanger.lizhifm.yibasan.com.alpha.Project;

public class StartupManager implements MonitorCallback, OnProjectExecuteListener {
    private static StartupManager instance = new StartupManager();
    private StartupTaskGraph taskGraph;
    /**
     * Null outside the main process; otherwise its count equals the number of base task names, 4.
     */
    private CountDownLatch latch;
    /**
     * Set only together with latch, so the null check on latch also guards this set.
     */
    private HashSet<String> baseTaskNames;

    public static StartupManager getInstance() {
        return instance;
    }

    private StartupManager() {
        taskGraph = new StartupTaskGraph();
        // 配置Task流程
        taskGraph.configureTasks();
        if (AppContext.isMainProcess()) {
            baseTaskNames = new HashSet<>(Arrays.asList(taskGraph.getBaseTaskNames()));
            latch = new CountDownLatch(baseTaskNames.size());
        }
    }

    public void start() {
        ITNetConfig.init(AppContext.getContext());
        AlphaLog.log("AppShellStartupManger start:" + AppContext.getProcessName());
        Project project = taskGraph.getProject();
        project.setMonitorCallback((MonitorCallback) this);
        project.addOnProjectExecuteListener((OnProjectExecuteListener) this);
        project.start();
        // Must come after project.start so tasks can count the latch down. The wait has no
        // timeout, so it lasts until every base task has reported its finish time.
        awaitBaseTasks();
    }

    @Override
    public void onProjectStart() {
        StartupCounter.getInstance().applicationTaskBegin();
    }

    @Override
    public void onTaskFinish(String taskName) {

    }

    @Override
    public void onProjectFinish() {

    }

    @Override
    public void projectCostTime(long l) {

    }

    @Override
    public void taskCostTime(String taskName, long time) {
        // Time 250 posts cost 250; 100 or less posts nothing.
        if (time > 100L) {
            StartupTimeoutEvent event = new StartupTimeoutEvent();
            event.name = taskName;
            event.cost = (int) time;
            event.stage = "appLoadCost";
            StartUpStatistical.postTimeoutEvent(event);
        }
    }

    @Override
    public void onTaskStartTime(String taskName, long l) {
        LzLogger.tag("==ALPHA==").i("AppShell onTaskStartTime:" + taskName);
    }

    @Override
    public void onTaskFinishTime(String taskName, long l) {
        LzLogger.tag("==ALPHA==").i("AppShell onTaskFinishTime:" + taskName);
        if (latch != null) {
            // Finish times of tasks that are not base tasks do not affect the latch.
            if (baseTaskNames.contains(taskName)) {
                latch.countDown();
            }
        }
    }

    // Blocks until all base tasks have finished
    private void awaitBaseTasks() {
        if (latch != null) {
            try {
                AlphaLog.mark("barrier");
                latch.await();
                StartupCounter.getInstance().baseTaskDone();
                LzLogger.tag("==ALPHA==_STARTUP").i("barrier pass!");
            } catch (InterruptedException e) {
                LzLogger.tag("==ALPHA==_STARTUP").i("barrier InterruptedException:" + e.getMessage());
            }
        }
    }
}
