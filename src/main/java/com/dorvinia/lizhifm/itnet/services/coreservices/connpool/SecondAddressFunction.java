/*
 * Ignores its input, such as a timer tick, and emits the InAddress held as the second element of
 * the captured Pair. This turns a finished timer into that address.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

final class SecondAddressFunction implements Function {
    private final Pair pair;

    private SecondAddressFunction(Pair pair) {
        this.pair = pair;
    }

    public static Function of(Pair pair) {
        return new SecondAddressFunction(pair);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return (InAddress) pair.second;
    }
}
