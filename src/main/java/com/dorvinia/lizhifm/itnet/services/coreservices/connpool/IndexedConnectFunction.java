/*
 * Binds a pooled connection and an address, then maps each emitted Integer action through
 * ConnectEngine.access$24200 with those fixed values. One instance therefore serves every action
 * for that connection and address.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class IndexedConnectFunction implements Function {
    private final ConnectEngine owner;
    private final PooledConnection pooledConn;
    private final InAddress address;

    private IndexedConnectFunction(ConnectEngine owner, PooledConnection pooledConn, InAddress address) {
        this.owner = owner;
        this.pooledConn = pooledConn;
        this.address = address;
    }

    public static Function create(ConnectEngine owner, PooledConnection pooledConn, InAddress address) {
        return new IndexedConnectFunction(owner, pooledConn, address);
    }

    @Override
    public Object apply(Object action) throws Exception {
        return ConnectEngine.access$24200(owner, pooledConn, address, (Integer) action);
    }
}
