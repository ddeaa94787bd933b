/*
 * Timer callable armed by scheduleRetry. Calling it runs onRetryTimerFired, which reschedules the
 * retry, and returns that method's true result.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.concurrent.Callable;

final class RetryCheckCallable implements Callable {
    private final NetStateScheduler scheduler;

    private RetryCheckCallable(NetStateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Callable create(NetStateScheduler scheduler) {
        return new RetryCheckCallable(scheduler);
    }

    @Override
    public Object call() {
        return this.scheduler.onRetryTimerFired();
    }
}
