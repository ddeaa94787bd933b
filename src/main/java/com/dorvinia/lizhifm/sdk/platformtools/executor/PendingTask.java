/*
 * Holds work given to an executor before it could run, as one subclass per entry point. Each
 * subclass keeps exactly the arguments of one call: a plain command, a scheduled task with a delay
 * or with a date, or a submitted FutureTask.
 */
package com.dorvinia.lizhifm.sdk.platformtools.executor;

import java.util.Date;
import java.util.concurrent.FutureTask;

/**
 * Work handed to an executor before its thread was ready, replayed in order once it is.
 */
abstract class PendingTask {

    static class RunnableTask extends PendingTask {
        final Runnable runnable;

        RunnableTask(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    static class DelayedTask extends PendingTask {
        /**
         * The ScheduledTask object is kept, not just its Runnable, so the task object created for
         * the call is the one scheduled later.
         */
        final ScheduledTask task;
        final long delay;

        DelayedTask(ScheduledTask task, long delay) {
            this.task = task;
            this.delay = delay;
        }
    }

    static class DatedTask extends PendingTask {
        final ScheduledTask task;
        final Date date;

        DatedTask(ScheduledTask task, Date date) {
            this.task = task;
            this.date = date;
        }
    }

    static class SubmittedTask extends PendingTask {
        /**
         * The same FutureTask is kept, so a future created before the executor was ready completes
         * once this task runs.
         */
        final FutureTask<?> futureTask;

        SubmittedTask(FutureTask<?> futureTask) {
            this.futureTask = futureTask;
        }
    }
}
