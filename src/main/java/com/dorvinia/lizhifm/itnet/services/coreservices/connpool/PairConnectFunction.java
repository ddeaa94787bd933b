/*
 * RxJava mapping step that hands each Pair, together with the port array captured at creation, to
 * InAddress.pairToAddresses and emits its result.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

final class PairConnectFunction implements Function {
    private final int[] ports;

    private PairConnectFunction(int[] ports) {
        this.ports = ports;
    }

    public static Function of(int[] ports) {
        return new PairConnectFunction(ports);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return InAddress.pairToAddresses(ports, (Pair) o);
    }
}
