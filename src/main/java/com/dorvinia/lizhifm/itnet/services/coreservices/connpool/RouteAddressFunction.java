/*
 * RxJava mapping step that takes each PooledConnection from a connect attempt and passes it, with
 * the address captured at creation, to TcpRouterQuery.pickAddresses. connectAddress creates one
 * per address.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class RouteAddressFunction implements Function {
    private final TcpRouterQuery router;
    private final InAddress address;

    private RouteAddressFunction(TcpRouterQuery router, InAddress address) {
        this.router = router;
        this.address = address;
    }

    public static Function of(TcpRouterQuery router, InAddress address) {
        return new RouteAddressFunction(router, address);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return router.pickAddresses((PooledConnection) o, this.address);
    }
}
