/*
 * Singleton zip combiner that pairs each address with its index from Flowable.range, with the
 * Integer first. delayAddress reads pair.first to stagger attempts by 4 seconds per index.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.BiFunction;

final class PairAddressFunction implements BiFunction {

    private static final PairAddressFunction INSTANCE = new PairAddressFunction();

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    private PairAddressFunction() {
    }

    @Override
    public Object apply(Object o, Object o2) throws Exception {
        return Pair.create(((Integer) o2), ((InAddress) o));
    }
}
