/*
 * Does no work of its own: runTask only schedules a call to the task's completion handler on the
 * IO executor two seconds later, so the task finishes after that delay.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import taskmanger.lizhifm.yibasan.com.alpha.CompleteHandler;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class LauncherZombieTask extends Task {

    private CompleteHandler completeHandler;

    /**
     * Holds 2000 ms, the same length as the literal delay passed in runTask.
     */
    public final long timeoutMillis;

    public LauncherZombieTask() {
        super("LauncherZombieTask");

        timeoutMillis = 2000;

        completeHandler = new CompleteHandler();
        setCompleteHandler(completeHandler);
    }

    @Override
    public void runTask() {
        ThreadExecutor.IO.schedule(() -> {
                    completeHandler.complete();
                },
                2000);

    }
}
