/*
 * RxJava filter that captures an engine and an address set and gives both to ConnectEngine with
 * each connection. ConnectEngine's answer alone decides whether the item passes.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Predicate;

import java.util.Set;

/**
 * Passes only connections that finished valid; records the outcome on the engine.
 */
final class ConnSetFilter implements Predicate {
    private final ConnectEngine engine;
    private final Set addressCache;

    private ConnSetFilter(ConnectEngine engine, Set addressCache) {
        this.engine = engine;
        this.addressCache = addressCache;
    }

    public static Predicate create(ConnectEngine engine, Set addressCache) {
        return new ConnSetFilter(engine, addressCache);
    }

    @Override
    public boolean test(Object connection) throws Exception {
        // An item that is not a PooledConnection throws ClassCastException, which ends the stream
        // with an error.
        return ConnectEngine.access$48800(engine, addressCache, (PooledConnection) connection);
    }
}
