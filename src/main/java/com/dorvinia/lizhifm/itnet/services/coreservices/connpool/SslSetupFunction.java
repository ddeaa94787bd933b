/*
 * Second stage of PooledConnection.connect2. It takes the SocketChannel from the connect stage and
 * passes it to PooledConnection.applySsl, which stores it on the connection and returns it for
 * validation.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.nio.channels.SocketChannel;

final class SslSetupFunction implements Function {
    private final PooledConnection connection;

    private SslSetupFunction(PooledConnection connection) {
        this.connection = connection;
    }

    public static Function of(PooledConnection connection) {
        return new SslSetupFunction(connection);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return PooledConnection.applySsl(connection, (SocketChannel) o);
    }
}
