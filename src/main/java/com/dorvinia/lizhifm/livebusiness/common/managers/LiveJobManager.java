/*
 * Runs registered periodic jobs off one shared one-second RxJava tick; the timer starts when a job
 * is added and stops itself once the job list is empty. On each tick, onTick walks the list under
 * a lock and drops null or destroyed jobs. It then dispatches each unpaused job whose interval has
 * come round, or has been exceeded, to the main handler or to the IO executor. Jobs keep their own
 * timing in tick units, and lastRunAt is updated each time a job is dispatched. WeakTask lets a
 * job hold its target weakly and retire itself once that target is collected.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 任务定时器，使用Job 描述一个或几个定时任务，添加到LiveJobManager中 定时执行，
 * 支持在主线程(默认)或者子线程中执行，默认TICK间隔为1秒
 */
public class LiveJobManager {
    public static LiveJobManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static LiveJobManager INSTANCE = new LiveJobManager();
    }


    private final String logTag = "LiveJobManager";
    /**
     * Guards every read and write of tasks, because the timer callback runs on an IO thread while
     * add and remove come from callers' threads.
     */
    private final Object lock = new Object();
    private volatile List<Job> tasks = new ArrayList<>();
    private Disposable timerDisposable;
    /**
     * Latest tick number from the timer; Observable.interval counts from 0, so it restarts at 0
     * whenever the timer is restarted.
     */
    private long currentTick;

    private LiveJobManager() {

    }

    /**
     * A disposed timer is treated like no timer, so adding a job after the list emptied and the
     * timer stopped starts a fresh one.
     */
    private void ensureStarted() {
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            startTimer();
        }
    }

    private void startTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Emits 0, 1, 2 and so on, once per second with the first after one second, and handles
        // each tick on an IO scheduler thread.
        timerDisposable = io.reactivex.Observable.interval(1, TimeUnit.SECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            public void accept(Object paramObject) throws Exception {

                long l = ((Long) paramObject).longValue();
                currentTick = l;
                LogUtils.warn("%s accept %d", logTag, Long.valueOf(l));
                onTick(Long.valueOf(l));
            }
        });
    }

    private void onTick(Long times) {
        synchronized (lock) {
            if (!tasks.isEmpty()) {
                Iterator iterator = tasks.iterator();

                while (iterator.hasNext()) {
                    Job job = (Job) iterator.next();
                    if (job != null && !job.isDestroyed()) {
                        job.currentTime = times.longValue();
                        // Paused jobs stay in the list but are skipped. A job runs if the tick
                        // lands on its interval counted from its last run, or if more than one
                        // interval has passed since then.
                        if (!job.isPaused() && (job.isDue(times.longValue()) || job.isOverdue())) {
                            job.setLastRunAt(times.longValue());
                            runTask(job);
                        }
                    } else {
                        // Removing through the iterator lets cleanup happen during the walk
                        // without a ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }

            // Checked after cleanup, so the timer stops on the same tick that removes the last
            // job.
            if (tasks.isEmpty()) {
                LogUtils.debug("%s task is empty", logTag);
                stopTimer();
            }

        }
    }

    private void stopTimer() {
        LogUtils.debug("%s stop", logTag);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    private void runTask(final Job job) {
        LogUtils.debug("%s runTask %s", logTag, job);
        // Records the dispatch tick here as well, so a run triggered by runAtInit when the job is
        // added also counts as its last run.
        job.setLastRunAt(currentTick);
        if (job.isRunOnUi()) {
            ThreadUtils.MainHandler.post(job);
        } else {
            ThreadExecutor.IO.execute(new Runnable() {
                public void run() {
                    job.run();
                }
            });
        }
    }

    public void addTask(Job job) {
        ensureStarted();
        if (job != null) {
            synchronized (lock) {
                // Membership uses equals, which Job does not override, so only the same instance
                // counts as a duplicate, and that instance is left untouched.
                if (!tasks.contains(job)) {
                    job.setAddedAt(currentTick);
                    job.setDestroyed(false);
                    tasks.add(job);
                    if (job.runAtInit) {
                        runTask(job);
                    }
                }
            }
        }
    }

    public void addOrReplaceTask(Job job, boolean replace) {
        ensureStarted();
        synchronized (lock) {
            if (job != null) {
                // With replace false, a job already in the list is added once more, and is then
                // checked twice per tick.
                if (replace && tasks.contains(job)) {
                    tasks.remove(job);
                }
                job.setAddedAt(currentTick);
                job.setDestroyed(false);
                tasks.add(job);
                if (job.runAtInit) {
                    runTask(job);
                }
            }
        }
    }

    public void removeTask(Job job) {
        if (null != job) {
            synchronized (lock) {
                if (null != tasks) {
                    // The job is flagged destroyed as well as removed; remove drops only one
                    // occurrence, so a second copy added by addOrReplaceTask is dropped by onTick
                    // on its next pass.
                    job.setDestroyed(true);
                    tasks.remove(job);
                }
            }

        }
    }

    public void removeTasks(RemoveTask removeTask) {
        synchronized (lock) {
            if (null != tasks) {
                // Walks backwards so that removing an element never shifts an index still to be
                // visited.
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    Job job = tasks.get(i);
                    if ((job != null) && (removeTask.canRemove(job))) {
                        job.setDestroyed(true);
                        tasks.remove(job);
                    }
                }
            }
        }
    }

    public interface RemoveTask {
        boolean canRemove(LiveJobManager.Job job);
    }


    /**
     * Timing fields are counted in one-second ticks; interval must be positive, because isDue
     * divides by it.
     */
    public static abstract class Job implements Runnable {
        private long interval = 1; // 1 秒
        private boolean runOnUi = true; // 默认在主线程执行
        private boolean runAtInit = false;
        private boolean paused = false;
        private boolean destroyed = false;
        private long currentTime;
        private long addedAt;
        private long lastRunAt;


        public Job(long interval) {
            this.interval = interval;
        }

        public Job(long interval, boolean isRunOnUi) {
            this.interval = interval;
            this.runOnUi = isRunOnUi;
        }

        public Job(long interval, boolean isRunOnUi, boolean isRunAtInit) {
            this.interval = interval;
            this.runOnUi = isRunOnUi;
            this.runAtInit = isRunAtInit;
        }

        protected boolean isDue(long repeatPeriod) {
            // Worked case: interval 3 and lastRunAt 2 make ticks 5, 8 and 11 due; tick 0 is never
            // due.
            return repeatPeriod > 0 && (repeatPeriod - lastRunAt) % interval == 0;
        }

        protected boolean isOverdue() {
            LogUtils.debug("LiveJobManager " + (lastRunAt > 0 && currentTime - lastRunAt > interval));
            // Catches a job whose exact due tick was missed, for example while it was paused:
            // interval 3, last run at 4, now at 8. A job that never ran (lastRunAt 0) cannot be
            // overdue.
            return lastRunAt > 0 && currentTime - lastRunAt > interval;
        }

        @Override
        public abstract void run();

        public long getCurrentTime() {
            return currentTime;
        }

        public void setAddedAt(long addedAt) {
            this.addedAt = addedAt;
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public boolean isRunOnUi() {
            return runOnUi;
        }

        public boolean isPaused() {
            return paused;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public long getLastRunAt() {
            return lastRunAt;
        }

        public void setLastRunAt(long lastRunAt) {
            this.lastRunAt = lastRunAt;
        }

        public boolean isDestroyed() {
            return destroyed;
        }

        public void setDestroyed(boolean destroyed) {
            this.destroyed = destroyed;
        }

        public void setRunAtInit(boolean runAtInit) {
            this.runAtInit = runAtInit;
        }

        @Override
        public String toString() {
            return "\n{\n" +
                    "this: \"" + super.toString() + "\"" +
                    ", \ninterval:" + interval +
                    ", \nrepeatPeriod:" + currentTime +
                    ", \nisRunOnUi:" + runOnUi +
                    ", \nisRunAtInit:" + runAtInit +
                    ", \naddedAt:" + addedAt +
                    ", \nlastRunAt:" + lastRunAt +
                    ", \nisPause:" + paused +
                    "\nisDestroy:" + destroyed +
                    "\n}\n";
        }
    }

    /**
     * 若Job 持有Context或View，则可以使用WeakTask，避免造成内存泄漏
     */
    public static abstract class WeakTask<T> extends Job {
        private WeakReference<T> targetRef;

        public WeakTask(T target, long interval) {
            super(interval);
            this.bindTarget(target);
        }

        public WeakTask(T target, long interval, boolean isRunOnUi) {
            super(interval, isRunOnUi);
            this.bindTarget(target);
        }

        public WeakTask(T target, long interval, boolean isRunOnUi, boolean isRunAtInit) {
            super(interval, isRunOnUi, isRunAtInit);
            this.bindTarget(target);
        }

        private void bindTarget(T target) {
            this.targetRef = new WeakReference(target);
        }

        public abstract void execute(T target);

        /**
         * A collected target marks the job destroyed instead of running it, so the next tick
         * removes it from the manager.
         */
        public void run() {
            T target = null;
            if (this.targetRef != null) {
                target = this.targetRef.get();
            }

            if (target != null) {
                this.execute(target);
            } else {
                this.setDestroyed(true);
            }
        }
    }


}
