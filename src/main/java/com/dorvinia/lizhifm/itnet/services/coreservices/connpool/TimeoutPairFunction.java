/*
 * Binds one Pair and forwards it, with each emitted Long, to the static
 * ConnectEngine.access$43900. It holds no engine instance, and a non-Long item fails the cast.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

final class TimeoutPairFunction implements Function {
    private final Pair pair;

    private TimeoutPairFunction(Pair pair) {
        this.pair = pair;
    }

    public static Function create(Pair pair) {
        return new TimeoutPairFunction(pair);
    }

    @Override
    public Object apply(Object timeout) throws Exception {
        return ConnectEngine.access$43900(pair, (Long) timeout);
    }
}
