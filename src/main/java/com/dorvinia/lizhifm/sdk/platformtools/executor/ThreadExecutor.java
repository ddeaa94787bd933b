/*
 * Enumerates the app's executors as enum constants that each forward every call to one IExecutor
 * chosen at construction. SchedulerExecutor adapts an RxJava Scheduler: plain and submitted work
 * runs once through scheduleDirect, and timed work gets a ScheduledTask that keeps the Disposable
 * for cancelling. Because the delegates are built when the enum class loads, the ASYNC pool
 * threads are created on first use of any constant.
 */
package com.dorvinia.lizhifm.sdk.platformtools.executor;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's executors: MAIN posts to the main thread, BACKGROUND runs in order on one low-priority thread,
 * ASYNC on a pool of its own, IO on RxJava's io pool and COMPUTATION on its computation pool.
 */
public enum ThreadExecutor implements IExecutor {
    MAIN(new MainThreadExecutor()),
    BACKGROUND(new BackgroundThreadExecutor()),
    /**
     * A fixed pool of 4 threads that is not shared with RxJava's own pools, so ASYNC work cannot
     * starve io or computation work.
     */
    ASYNC(new SchedulerExecutor(Schedulers.from(Executors.newFixedThreadPool(4)))),
    IO(new SchedulerExecutor(Schedulers.io())),
    COMPUTATION(new SchedulerExecutor(Schedulers.computation()));

    /**
     * Every IExecutor method below forwards unchanged to this delegate.
     */
    private final IExecutor executor;

    ThreadExecutor(IExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public ScheduledTask schedule(Runnable command, long delay) {
        return executor.schedule(command, delay);
    }

    @Override
    public ScheduledTask schedule(Runnable command, Date when) {
        return executor.schedule(command, when);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    /** Runs on an RxJava scheduler; a timed task is cancelled through its Disposable. */
    static class SchedulerExecutor implements IExecutor {
        private final Scheduler scheduler;

        SchedulerExecutor(Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public void execute(Runnable command) {
            // Runs once with no handle to cancel it; use schedule or submit to get one back.
            scheduler.scheduleDirect(command);
        }

        @Override
        public ScheduledTask schedule(final Runnable command, long delay) {
            // The command is wrapped so the returned object can carry the Disposable from
            // scheduleDirect.
            ScheduledTask task = new ScheduledTask() {
                @Override
                public void run() {
                    command.run();
                }
            };
            task.disposable = scheduler.scheduleDirect(task, delay, TimeUnit.MILLISECONDS);
            return task;
        }

        @Override
        public ScheduledTask schedule(Runnable command, Date when) {
            // A time already past is clamped to 0 and runs at once: when is 3000 ms ago gives
            // -3000, then 0; 2000 ms ahead gives a delay of 2000.
            return schedule(command, Math.max(0, when.getTime() - System.currentTimeMillis()));
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            // The scheduler runs the FutureTask, which stores the callable's result or exception;
            // get() blocks until then and rethrows a failure as ExecutionException.
            FutureTask<T> f = new FutureTask<T>(task);
            scheduler.scheduleDirect(f);
            return f;
        }

        @Override
        public Future<?> submit(Runnable task) {
            // The future's get() returns null once the runnable finishes.
            return submit(task, null);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            FutureTask<T> f = new FutureTask<T>(task, result);
            scheduler.scheduleDirect(f);
            return f;
        }
    }
}
