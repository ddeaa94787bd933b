/*
 * Bridges NetConnectionState's available stream to NetStateScheduler. Each value is cast to
 * Boolean and passed to onForegroundChanged, which ignores it and reschedules the retry.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class ReconnectBoolConsumer implements Consumer {
    private final NetStateScheduler scheduler;

    private ReconnectBoolConsumer(NetStateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Consumer create(NetStateScheduler scheduler) {
        return new ReconnectBoolConsumer(scheduler);
    }

    @Override
    public void accept(Object value) {
        this.scheduler.onForegroundChanged((Boolean) value);
    }
}
