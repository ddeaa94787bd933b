/*
 * RxJava mapping step that passes each Callable, with the port array captured at creation, to
 * InAddress.lookupWithTimeout and emits its result. Input that is not a Callable fails the cast.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

final class PortTaskFunction implements Function {
    private final int[] ports;

    private PortTaskFunction(int[] ports) {
        this.ports = ports;
    }

    public static Function of(int[] ports) {
        return new PortTaskFunction(ports);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return InAddress.lookupWithTimeout(ports, (Callable) o);
    }
}
