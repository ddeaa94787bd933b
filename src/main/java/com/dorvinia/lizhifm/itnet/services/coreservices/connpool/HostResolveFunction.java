/*
 * Adapts TcpRouterQuery.resolveHost into an RxJava Function by passing the captured engine and
 * tcpOnly flag, together with each incoming element cast to String as the host.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class HostResolveFunction implements Function {
    private final TcpRouterQuery engine;
    private final boolean tcpOnly;

    @Override
    public Object apply(Object host) throws Exception {
        return TcpRouterQuery.resolveHost(engine, tcpOnly, ((String) host));
    }

    private HostResolveFunction(TcpRouterQuery engine1, boolean tcpOnly1) {
        engine = engine1;
        tcpOnly = tcpOnly1;
    }

    public static Function create(TcpRouterQuery engine1, boolean tcpOnly1) {
        return new HostResolveFunction(engine1, tcpOnly1);
    }

}
