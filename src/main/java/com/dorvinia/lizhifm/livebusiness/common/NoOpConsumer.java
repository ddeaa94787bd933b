/*
 * An RxJava Consumer that ignores every value, for subscriptions whose items need no handling.
 */
package com.dorvinia.lizhifm.livebusiness.common;

import io.reactivex.functions.Consumer;

public class NoOpConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T t) throws Exception {
        //do nothing
    }
    
    public static <T> NoOpConsumer<T> create() {
        return new NoOpConsumer<>();
    }
}
