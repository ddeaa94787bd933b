package com.wbtech.cobubclient.preload;

import com.wbtech.cobubclient.codec.KeyCodec;
import com.wbtech.cobubclient.preload.task.Task;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs every wrapped task on its own pool thread and waits up to 60 seconds for each one to report
 * the finish state once.
 */
class PreLoadManager {
    private ExecutorService executor = Executors.newCachedThreadPool();
    private CountDownLatch latch;
    private PreLoadTask[] tasks;

    PreLoadManager(Task... tasks) {
        if (tasks != null && tasks.length > 0) {
            latch = new CountDownLatch(tasks.length);
            this.tasks = new PreLoadTask[tasks.length];
            for (int i = 0; i < tasks.length; i++) {
                this.tasks[i] = new PreLoadTask(tasks[i], latch);
            }
        }
    }

    /**
     * Returns null when built with no tasks. Otherwise returns decoded key to value, and a task
     * that has not finished adds whatever value it holds, possibly null.
     */
    HashMap<String, String> execute() {
        HashMap<String, String> values = null;

        if (tasks != null && tasks.length > 0) {
            for (PreLoadTask task : tasks) {
                executor.execute(task);
            }

            try {
                LogUtils.debug("PreLoadManger:await " + latch.getCount());
                latch.await(60 * 1000, TimeUnit.MILLISECONDS);// 最多等60s
                LogUtils.debug("PreLoadManger:awake");
            } catch (InterruptedException e) {
                LogUtils.error(e);
            } finally {
                // shutdownNow interrupts tasks that are still running, and this manager cannot
                // execute again afterwards.
                executor.shutdownNow();
            }

            values = new HashMap<>(tasks.length);

            for (PreLoadTask task : tasks) {
                // 个别任务未结束时强制全部任务状态为结束
                task.setState(Task.STATE_INIT_FINISH);
                // If two tasks decode to the same key, the later task's value replaces the earlier
                // one.
                values.put(KeyCodec.decode(task.getKey()), task.getValue());
            }
        }

        return values;
    }
}
