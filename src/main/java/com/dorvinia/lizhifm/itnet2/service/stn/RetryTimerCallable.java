/*
 * Timer callable armed by onNetStateChanged for states 3 and 4. Calling it runs onRetryTimerFired,
 * which reschedules and returns true.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.concurrent.Callable;

final class RetryTimerCallable implements Callable {
    private final NetStateScheduler scheduler;

    private RetryTimerCallable(NetStateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Callable create(NetStateScheduler scheduler) {
        return new RetryTimerCallable(scheduler);
    }

    @Override
    public Object call() {
        return this.scheduler.onRetryTimerFired();
    }
}
