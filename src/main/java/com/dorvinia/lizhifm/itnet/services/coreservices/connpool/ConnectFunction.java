/*
 * Adapts a stream of pooled connections to the engine: each item passed to apply is cast to
 * PooledConnection and handed to ConnectEngine.access$34500, together with the engine and the
 * address fixed at creation, and that result becomes the mapped value.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class ConnectFunction implements Function {
    private final ConnectEngine owner;
    private final InAddress address;

    private ConnectFunction(ConnectEngine owner, InAddress address) {
        this.owner = owner;
        this.address = address;
    }

    public static Function create(ConnectEngine owner, InAddress address) {
        return new ConnectFunction(owner, address);
    }

    @Override
    public Object apply(Object pooledConn) throws Exception {
        return ConnectEngine.access$34500(owner, address, (PooledConnection) pooledConn);
    }
}
