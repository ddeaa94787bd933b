/*
 * Process-wide owner of two executors: a fixed pool of three threads for work that may run in
 * parallel, and a single-thread executor that runs tasks one at a time in submission order. The
 * instance is built on first getInstance through holder-class initialization, which the JVM runs
 * only once.
 */
package com.fentenor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private ExecutorService fixedPool;

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    private ExecutorService singlePool;

    private TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(3);
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void executeOnFixedPool(Runnable runnable) {
        fixedPool.execute(runnable);
    }

    public void executeOnSinglePool(Runnable runnable) {
        singlePool.execute(runnable);
    }

}
