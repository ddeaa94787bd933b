/*
 * Singleton that builds and launches the entry-page startup project once, on the first start call,
 * and watches its tasks. start gives the activity to EntryTaskGraph, attaches itself as execute
 * listener and monitor, then starts the project. Later calls return false only after
 * EntryDispatchTask has finished, which onTaskFinish records in hasEntry. The monitor callbacks
 * mark counters at project start and when EntryDispatchTask finishes. They also post a timeout
 * event for any task other than LauncherZombieTask that costs more than 100.
 */
package com.dorvinia.lizhifm.app.startup;

import android.util.Log;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.app.startup.log.StartUpStatistical;
import com.dorvinia.lizhifm.app.startup.log.StartupCounter;
import com.dorvinia.lizhifm.app.startup.log.StartupTimeoutEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import taskmanger.lizhifm.yibasan.com.alpha.AlphaLog;
import taskmanger.lizhifm.yibasan.com.alpha.MonitorCallback;
import taskmanger.lizhifm.yibasan.com.alpha.OnProjectExecuteListener;
import taskmanger.lizhifm.yibasan.com.alpha.Project;

public class EntryStartupManager implements MonitorCallback, OnProjectExecuteListener {

    private static EntryStartupManager instance = new EntryStartupManager();
    private EntryTaskGraph graph;

    /**
     * getAndSet lets only the first caller configure and start the project, even when several
     * threads call at once.
     */
    private AtomicBoolean started;
    /**
     * Volatile so that a write made from a project callback is seen by start on another thread.
     */
    private volatile boolean hasEntry = false;

    public static EntryStartupManager getInstance() {
        return instance;
    }

    private EntryStartupManager() {
        started = new AtomicBoolean(false);
        graph = new EntryTaskGraph();
    }


    /**
     * Returns true on the first call and on later calls before EntryDispatchTask finishes; a call
     * after that returns false.
     */
    public boolean start(EntryPointActivity activity) {
        Log.d("==ALPHA==", "MainProgressStartupManger start, hasEntry=" + hasEntry);
        boolean ret = true;
        if (!started.getAndSet(true)) {
            AlphaLog.log("MainProgressStartupManger start in");
            graph.configureTasks(activity);
            Project project = graph.getProject();
            project.addOnProjectExecuteListener((OnProjectExecuteListener) this);
            project.setMonitorCallback((MonitorCallback) this);
            project.start();
            Log.d("==ALPHA==", "MainProgressStartupManger start go");
        } else if (hasEntry) {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onProjectStart() {
        StartupCounter.getInstance().launcherTaskBegin();
    }

    @Override
    public void onTaskFinish(String taskName) {
        if ("EntryDispatchTask".equals(taskName)) {
            hasEntry = true;
        }
    }

    @Override
    public void onProjectFinish() {

    }

    @Override
    public void projectCostTime(long l) {

    }

    @Override
    public void taskCostTime(String taskName, long time) {
        if (!"LauncherZombieTask".equals(taskName)) {
            // Cost 150 posts an event with stage logoPageCost; a cost of exactly 100 does not.
            if (time > 100L) {
                StartupTimeoutEvent event = new StartupTimeoutEvent();
                event.name = taskName;
                // The long is cast to int for the event.
                event.cost = (int) (time);
                event.stage = "logoPageCost";
                StartUpStatistical.postTimeoutEvent(event);
            }
        }
    }

    @Override
    public void onTaskStartTime(String taskName, long l) {
        Log.d("==ALPHA==", "MainProgressStartupManger onTaskStartTime, task:" + taskName);
    }

    @Override
    public void onTaskFinishTime(String taskName, long l) {
        Log.d("==ALPHA==", "MainProgressStartupManger onTaskFinishTime, task:" + taskName);
        if ("EntryDispatchTask".equals(taskName)) {
            StartupCounter.getInstance().entryStart();
        }
    }
}
