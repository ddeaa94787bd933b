/*
 * Wraps the first stage of PooledConnection.connect2 as a Callable, so Flowable.fromCallable runs
 * it lazily on subscription. Each call stamps the connect time and then opens the blocking socket.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.util.concurrent.Callable;

final class ConnectTask implements Callable {

    private final PooledConnection connection;

    private ConnectTask(PooledConnection connection) {
        this.connection = connection;
    }

    public static Callable of(PooledConnection connection) {
        return new ConnectTask(connection);
    }

    @Override
    public Object call() throws Exception {
        return PooledConnection.connectSocket(connection);
    }
}
