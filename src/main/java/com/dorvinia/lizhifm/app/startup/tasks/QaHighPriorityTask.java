/*
 * Startup task with an empty run, built with its name and the constructor flag set to true.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class QaHighPriorityTask extends Task {

    public QaHighPriorityTask() {
        super("QaHighPriorityTask", true);
    }

    @Override
    public void run() {
    }

}
