/*
 * Stateless predicate shared as one instance; ConnectEngine alone decides each answer from the
 * connection.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Predicate;

/**
 * True for a valid connection, which ends the connect passes.
 */
final class ConnStateFilter implements Predicate {
    private static final ConnStateFilter INSTANCE = new ConnStateFilter();

    private ConnStateFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object connection) throws Exception {
        // The item must be a PooledConnection.
        return ConnectEngine.access$50500((PooledConnection) connection);
    }
}
