/*
 * StnTaskDispatcher.init subscribes this to the long link's state stream. Each value is cast to
 * Integer and passed to onConnectStatus, which resumes netTaskScheduler on state 2 and logs the
 * status.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class DispatcherIntConsumer implements Consumer {
    private final StnTaskDispatcher dispatcher;

    private DispatcherIntConsumer(StnTaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Consumer create(StnTaskDispatcher dispatcher) {
        return new DispatcherIntConsumer(dispatcher);
    }

    @Override
    public void accept(Object value) {
        this.dispatcher.onConnectStatus((Integer) value);
    }
}
