/*
 * A single stateless RxJava Function that runs the given Callable through
 * DnsResolver.callForAddresses and returns its result; an input that is not a Callable fails with
 * ClassCastException at the cast.
 */
package com.dorvinia.lizhifm.itnet.dns;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

final class CallableRunner implements Function {

    private static final CallableRunner INSTANCE = new CallableRunner();

    private CallableRunner() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return DnsResolver.callForAddresses((Callable) o);
    }

}
