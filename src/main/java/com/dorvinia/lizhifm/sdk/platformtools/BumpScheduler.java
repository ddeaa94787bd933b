/*
 * Runs periodic tasks held in a shared static map keyed by id. Each dispatch pass runs the tasks
 * whose interval has passed since their last run, drops any task that reports completion or is
 * disabled, and returns how long the caller should wait before the next pass. When no task is left
 * to wait for, the installed BumpHandle is stopped. Instances leave the map through unregister(),
 * which finalize() also calls.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

public class BumpScheduler {

    /**
     * 执行到期的任务，返回距离下一次执行的最小延迟
     */
    public static long dispatchAndGetDelay() {
        long minDelay = Long.MAX_VALUE;
        LinkedList<Integer> toRemove = new LinkedList<Integer>();
        int allTaskLen = 0;
        // The loop runs over a copy of the ids, so the map can change while a task's execute()
        // runs without disturbing it. Ids removed in the meantime come back null from get() and
        // are skipped.
        HashSet<Integer> allTaskIds = new HashSet<Integer>();
        allTaskIds.addAll(bumpTasks.keySet());
        for (Integer taskId : allTaskIds) {
            BumpScheduler bumpScheduler = bumpTasks.get(taskId);
            if (null != bumpScheduler) {
                long dispatchObjTimeDiff = SystemClock.elapsedRealtime() - bumpScheduler.lastRunTime;
                // A clock reading earlier than lastRunTime counts as zero elapsed, so the task
                // waits a full interval.
                if (dispatchObjTimeDiff < 0) {
                    dispatchObjTimeDiff = 0;
                }

                if (dispatchObjTimeDiff >= bumpScheduler.intervalMs) {
                    // execute() runs before enabled is checked, so a disabled task still runs once
                    // before it is removed. A task stays only while execute() returns true and it
                    // is enabled.
                    if (bumpScheduler.executor.execute() && bumpScheduler.enabled) {
                        bumpScheduler.lastRunTime = SystemClock.elapsedRealtime();
                        if (bumpScheduler.intervalMs < minDelay) {
                            minDelay = bumpScheduler.intervalMs;
                        }
                    } else {
                        toRemove.add(taskId);
                    }
                } else {
                    // A task that is not yet due contributes the rest of its interval, e.g. an
                    // interval of 1000 ms with 400 ms elapsed gives 600 ms.
                    if ((bumpScheduler.intervalMs - dispatchObjTimeDiff) < minDelay) {
                        minDelay = bumpScheduler.intervalMs - dispatchObjTimeDiff;
                    }
                }
            }
            ++allTaskLen;
        }

        // remove finished tasks
        for (Integer killTaskId : toRemove) {
            bumpTasks.remove(killTaskId);
        }

        // If minDelay is still Long.MAX_VALUE, no kept task set a delay, e.g. the map was empty or
        // every task was removed. The bumper is then stopped and MAX_VALUE is returned.
        if (allTaskLen >= toRemove.size() && minDelay == Long.MAX_VALUE && bumpHandle != null) {
            bumpHandle.stop();
            LogUtils.info("cancel bumper for no more handler");
        }

        return minDelay;
    }

    public static void setBumpHandle(BumpHandle bh) {
        started = true;
        bumpHandle = bh;
    }

    public void unregister() {
        bumpTasks.remove(handlerId);
    }

    @Override
    protected void finalize() throws Throwable {
        unregister();
        super.finalize();
    }

    private static BumpHandle bumpHandle = null;
    // bumper executors
    private static Map<Integer, BumpScheduler> bumpTasks = new HashMap<Integer, BumpScheduler>();
    private static boolean started = false;

    private int handlerId;
    private TriggerExecutor executor;
    private long intervalMs;
    private long lastRunTime;
    private boolean enabled;
}
