/*
 * Runs one-shot timer callbacks against wall-clock target times. Pending TimerInfo entries sit in
 * a list kept sorted by targetTime. When the first entry arrives, three checkers start, and each
 * calls onCheckerCallback, which fires every due entry from the head and then retunes the
 * checkers. The interval is the time until the earliest entry, capped at 5000 ms, so checks come
 * more often as a deadline nears, and the checkers stop once the list empties. The callbacks lock
 * is always taken before the checkers lock.
 */
package com.dorvinia.lizhifm.common.base.utils.timer;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.utils.timer.checker.AlarmChecker;
import com.dorvinia.lizhifm.common.base.utils.timer.checker.Checker;
import com.dorvinia.lizhifm.common.base.utils.timer.checker.HandlerChecker;
import com.dorvinia.lizhifm.common.base.utils.timer.checker.ThreadChecker;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TimerManager implements Checker.CheckerCallback {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 单例实例
     */
    private static TimerManager instance = null;
    /**
     * checkers 线程列表
     */
    private List<Checker> checkers;
    /**
     * 当前消息的callbacks
     */
    private List<TimerInfo> callbacks;

    /**
     * This is a synchronized lazy singleton. Only the context from the first call is kept, and
     * later arguments are ignored.
     */
    public static final synchronized TimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimerManager(context);
        }
        return instance;
    }

    private TimerManager(Context context) {
        this.context = context;
        checkers = new ArrayList<Checker>();
        callbacks = new LinkedList<TimerInfo>();
        // All three checkers come from their own singletons and report back to this manager.
        checkers.add(AlarmChecker.getInstance(this.context).setCallback(this));
        checkers.add(HandlerChecker.getInstance(this.context).setCallback(this));
        checkers.add(ThreadChecker.getInstance(this.context).setCallback(this));
    }

    /**
     * requestCode is the key for cancellation, groupCode is only passed through to the callback,
     * and orderTime records when the timer was scheduled.
     */
    public void scheduleTimer(final int requestCode, final int groupCode,
                              final long targetTime,
                              final Bundle bundle, final TimerCallback callback) {

        // create timer info
        final TimerInfo timerInfo = new TimerInfo();
        timerInfo.requestCode = requestCode;
        timerInfo.groupCode = groupCode;
        timerInfo.targetTime = targetTime;
        timerInfo.bundle = bundle;
        timerInfo.orderTime = System.currentTimeMillis();
        timerInfo.callback = callback;

        // callbacks是mTargetTime从小到大排列的
        synchronized (callbacks) {
            if (!callbacks.isEmpty()) {
                // The new entry goes before the first entry with a strictly later target, so equal
                // targets keep their scheduling order. Example: with targets [10,20,20,30], a new
                // 20 is inserted at index 3, before 30. If nothing is later, the i == size-1
                // branch appends it.
                for (int i = 0; i < callbacks.size(); ++i) {
                    // 找到第一个区间，把自己插入到其中
                    if (timerInfo.targetTime < callbacks.get(i).targetTime) {
                        callbacks.add(i, timerInfo);
                        break;
                    }
                    // 经过上一次循环，没有插入，那就插入到尾部,+查找成功，返回
                    if (i == callbacks.size() - 1) {
                        callbacks.add(timerInfo);
                        break;
                    }
                }
            } else {
                callbacks.add(timerInfo);
                // Checkers are started only when the list goes from empty to non-empty.
                startCheckers();
            }

            LogUtils.debug("Timer - LizhiTimer.setTimer mCallbacks size = " + callbacks.size());

            // The interval is taken from the head entry. If it is due in 1200 ms the interval
            // becomes 1200, and if it is due in 8000 ms the interval becomes 5000.
            TimerInfo first = callbacks.get(0);
            if (first.targetTime - System.currentTimeMillis() < 5000L) {
                updateCheckerInterval(first.targetTime - System.currentTimeMillis());
            } else {
                updateCheckerInterval(5000L);
            }

        }
    }

    public void setTimer(final int requestCode,
                         final long targetTime,
                         final Bundle bundle, final TimerCallback callback) {
        // Timers set through this method always get group 0.
        scheduleTimer(requestCode, 0, targetTime, bundle, callback);
    }

    public void cancelTimerWithRequestCode(final int aRequestCode) {
        synchronized (callbacks) {
            // Walking backwards lets removals happen without skipping entries. Every entry with
            // the code is removed, not just the first.
            for (int i = callbacks.size() - 1; i >= 0; --i) {
                TimerInfo timerInfo = callbacks.get(i);
                if (timerInfo.requestCode == aRequestCode) {
                    callbacks.remove(i);
                }
            }
            LogUtils.debug("Timer - LizhiTimer.cancelTimerWithRequestCode : mCallbacks size = " + callbacks.size());
            if (callbacks.isEmpty()) {
                stopCheckers();
            }

        }
    }

    private void startCheckers() {
        synchronized (checkers) {
            for (Checker checker : checkers) {
                checker.start();
            }
            LogUtils.debug("Timer - LizhiTimer.startCheckers");
        }
    }

    private void stopCheckers() {
        synchronized (checkers) {
            for (Checker checker : checkers) {
                checker.stop();
            }
            LogUtils.debug("Timer - LizhiTimer.stopCheckers");
        }
    }

    private void updateCheckerInterval(long newInterval) {
        synchronized (checkers) {
            // Only the first checker's interval is compared, since all checkers are always set
            // together here. A requested 0 is raised to 1 ms before it is applied.
            if (checkers.get(0).getInterval() != newInterval) {
                newInterval = (newInterval == 0 ? 1 : newInterval);
                for (Checker checker : checkers) {
                    checker.setInterval(newInterval);
                }
            }
        }
    }

    @Override
    public void onCheckerCallback() {
        TimerInfo timerInfo = null;

        // Each pass fires at most one entry from the head and stops at the first entry not yet due
        // or at an empty list. The timer callback runs while the callbacks lock is held, and the
        // entry is removed only after it returns.
        while (true) {
            synchronized (callbacks) {
                if (!callbacks.isEmpty()) {
                    final long now = System.currentTimeMillis();

                    timerInfo = callbacks.get(0);
                    if (timerInfo.targetTime <= now) {
                        LogUtils.debug(">>>>>>>>>>>>>>>>>>> info.targetTime <= now");
                        LogUtils.debug("Timer - LizhiTimer.onCheckerCallback requestCode = " + timerInfo.requestCode);
                        LogUtils.debug("Timer - LizhiTimer.onCheckerCallback groupCode = " + timerInfo.groupCode);
                        LogUtils.debug("Timer - LizhiTimer.onCheckerCallback orderTime = " + timerInfo.orderTime);
                        LogUtils.debug("Timer - LizhiTimer.onCheckerCallback targetTime = " + timerInfo.targetTime);
                        LogUtils.debug("Timer - LizhiTimer.onCheckerCallback now = " + now);
                        LogUtils.debug("<<<<<<<<<<<<<<<<<<<");


                        timerInfo.callback.onTimerCallback(timerInfo.requestCode, timerInfo.groupCode,
                                timerInfo.orderTime, timerInfo.targetTime,
                                now, timerInfo.bundle);
                        callbacks.remove(timerInfo);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // After firing, the same rule as in scheduleTimer applies: stop the checkers when nothing
        // is left, otherwise retune them to the new head entry.
        synchronized (callbacks) {
            if (callbacks.isEmpty()) {
                stopCheckers();
            } else {
                timerInfo = callbacks.get(0);
                if (timerInfo.targetTime - System.currentTimeMillis() < 5000L) {
                    updateCheckerInterval(timerInfo.targetTime - System.currentTimeMillis());
                } else {
                    updateCheckerInterval(5000L);
                }
            }
        }

    }

}
