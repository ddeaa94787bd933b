package com.dorvinia.lizhifm.sdk.platformtools.executor;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * An executor that also runs work later, at a time, or for a result.
 */
public interface IExecutor extends Executor {
    ScheduledTask schedule(Runnable command, long delay);

    ScheduledTask schedule(Runnable command, Date when);

    <T> Future<T> submit(Callable<T> task);

    Future<?> submit(Runnable task);

    <T> Future<T> submit(Runnable task, T result);
}
