/*
 * Shared stateless RxJava consumer that casts each value it receives to Throwable and passes it to
 * LongLinkConnection.onError.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {

    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {

    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        LongLinkConnection.onError((Throwable) o);
    }
}
