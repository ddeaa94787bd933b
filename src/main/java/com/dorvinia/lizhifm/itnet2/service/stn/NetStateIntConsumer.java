/*
 * NetStateScheduler subscribes this to the connector's state stream. Each Integer goes to
 * onNetStateChanged, which informs the provider and arms a 500 ms re-check for states 3 and 4.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class NetStateIntConsumer implements Consumer {
    private final NetStateScheduler scheduler;

    private NetStateIntConsumer(NetStateScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static Consumer create(NetStateScheduler scheduler) {
        return new NetStateIntConsumer(scheduler);
    }

    @Override
    public void accept(Object value) {
        this.scheduler.onNetStateChanged((Integer) value);
    }
}
