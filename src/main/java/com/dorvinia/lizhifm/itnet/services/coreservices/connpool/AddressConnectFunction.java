/*
 * Adapts TcpRouterQuery.connectAddress into an RxJava Function by passing the captured engine with
 * each incoming element cast to InAddress.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class AddressConnectFunction implements Function {
    private final TcpRouterQuery engine;

    @Override
    public Object apply(Object address) throws Exception {
        return TcpRouterQuery.connectAddress(engine, ((InAddress) address));
    }

    private AddressConnectFunction(TcpRouterQuery engine1) {
        engine = engine1;
    }

    public static Function create(TcpRouterQuery engine1) {
        return new AddressConnectFunction(engine1);
    }

}
