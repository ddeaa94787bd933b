package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Drops the timer tick and emits the host of the pair it was made for.
 */
final class SecondHostFunction implements Function {
    private final Pair pair;

    private SecondHostFunction(Pair pair) {
        this.pair = pair;
    }

    public static Function of(Pair pair) {
        return new SecondHostFunction(pair);
    }

    @Override
    public Object apply(Object tick) throws Exception {
        return TcpRouterQuery.secondHost(pair, (Long) tick);
    }
}
