/*
 * BiFunction for zipWith in ConnectEngine.connectLoop that combines each address with its index
 * from the range, through access$41500, into a Pair whose first element is the index.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.BiFunction;

final class PairingFunction implements BiFunction {
    private static final PairingFunction INSTANCE = new PairingFunction();

    @Override
    public Object apply(Object inAddress, Object integer) throws Exception {
        return ConnectEngine.access$41500(((InAddress) inAddress), ((Integer) integer));
    }

    private PairingFunction() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

}
