/*
 * Adapts a Callable into an RxJava Function that ignores its input, calls the callable and casts
 * the result to Boolean, so each timer tick yields a continue-or-stop flag.
 */
package com.dorvinia.lizhifm.itnet2.utils;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

final class CallableFunction implements Function {
    private final Callable callable;

    public static Function create(Callable callable) {
        return new CallableFunction(callable);
    }

    private CallableFunction(Callable callable) {
        this.callable = callable;
    }

    @Override
    public Object apply(Object x) throws Exception {
        // A non-Boolean result throws ClassCastException here, and the caller's error handling
        // receives it.
        return (Boolean) this.callable.call();
    }

}
