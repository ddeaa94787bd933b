/*
 * RxJava mapping step that passes each Callable, with the port array captured at creation, to
 * InAddress.lookupWithTimeoutParallel and emits its result. Input that is not a Callable fails the
 * cast.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

final class RouteTaskFunction implements Function {
    private final int[] ports;

    private RouteTaskFunction(int[] ports) {
        this.ports = ports;
    }

    public static Function of(int[] ports) {
        return new RouteTaskFunction(ports);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return InAddress.lookupWithTimeoutParallel(ports, (Callable) o);
    }
}
