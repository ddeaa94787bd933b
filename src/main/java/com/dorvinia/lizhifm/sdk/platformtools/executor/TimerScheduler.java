/*
 * Base for the executors' timed work: one daemon Timer per instance, which does not keep the
 * process alive, runs the ScheduledTask that the subclass builds for each command.
 */
package com.dorvinia.lizhifm.sdk.platformtools.executor;

import java.util.Date;
import java.util.Timer;

abstract class TimerScheduler {

    protected Timer timer = new Timer(true);

    ScheduledTask scheduleDelayed(Runnable command, long delay) {
        ScheduledTask scheduledTask = createTask(command);
        timer.schedule(scheduledTask, delay);
        return scheduledTask;
    }

    ScheduledTask scheduleAt(Runnable command, Date when) {
        ScheduledTask scheduledTask = createTask(command);
        timer.schedule(scheduledTask, when);
        return scheduledTask;
    }

    abstract ScheduledTask createTask(Runnable command);

}
