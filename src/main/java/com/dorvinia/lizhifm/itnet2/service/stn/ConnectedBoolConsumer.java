/*
 * Adapts a boolean stream to NetStateScheduler. Each value is cast to Boolean and passed to
 * onNetAvailableChanged, which ignores it and only reschedules the retry; a non-Boolean value
 * throws ClassCastException.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class ConnectedBoolConsumer implements Consumer {
    private final NetStateScheduler scheduler;

    private ConnectedBoolConsumer(NetStateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Consumer create(NetStateScheduler scheduler) {
        return new ConnectedBoolConsumer(scheduler);
    }

    @Override
    public void accept(Object value) {
        this.scheduler.onNetAvailableChanged((Boolean) value);
    }
}
