/*
 * Passes each incoming Pair to TcpRouterQuery.delayAddress as an RxJava Function, and one shared
 * stateless instance is reused for every call.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

final class ConnectPairFunction implements Function {
    private static final ConnectPairFunction INSTANCE = new ConnectPairFunction();

    @Override
    public Object apply(Object integerInAddressPair) throws Exception {
        return TcpRouterQuery.delayAddress((Pair) integerInAddressPair);
    }

    private ConnectPairFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

}
