/*
 * Shared stateless RxJava consumer that casts each value it receives to Integer and passes it to
 * LongLinkConnection.onEnd.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class IdConsumer implements Consumer {

    private static final IdConsumer INSTANCE = new IdConsumer();

    private IdConsumer() {

    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        LongLinkConnection.onEnd((Integer) o);
    }
}
