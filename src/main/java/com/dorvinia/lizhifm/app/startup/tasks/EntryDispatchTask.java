/*
 * Wraps the entry activity in a startup task whose run builds a fresh EntryPointController for
 * that activity and calls dispatch.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.EntryPointController;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * 入口任务
 */
public class EntryDispatchTask extends Task {

    /**
     * Held from construction until run, so the task keeps a reference to the activity for its
     * lifetime.
     */
    private EntryPointActivity activity;

    public EntryDispatchTask(EntryPointActivity activity) {
        // Unlike the other tasks here, this one passes true as a second argument to the Task
        // constructor.
        super("EntryDispatchTask", true);
        this.activity = activity;
    }

    @Override
    public void run() {
        new EntryPointController(activity).dispatch();
    }

}
