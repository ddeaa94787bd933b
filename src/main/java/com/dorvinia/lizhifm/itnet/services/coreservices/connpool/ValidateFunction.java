/*
 * Last stage of PooledConnection.connect2. It validates the channel from the SSL stage against the
 * connection's own address and emits the resulting Integer state, which validateChannel also
 * stores on the connection.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.nio.channels.SocketChannel;

final class ValidateFunction implements Function {
    private final PooledConnection connection;

    private ValidateFunction(PooledConnection connection) {
        this.connection = connection;
    }

    public static Function of(PooledConnection connection) {
        return new ValidateFunction(connection);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return connection.validateChannel((SocketChannel) o, connection.getAddress());
    }
}
