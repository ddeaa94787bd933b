/*
 * Turns a failed connect into the value 3 for onErrorReturn in ConnectEngine.connectAddress. It
 * logs the throwable, stores its message in the address tag for later reports, and closes the
 * connection before returning.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class ConnectErrorHandler implements Function {
    private final InAddress address;
    private final PooledConnection connection;

    @Override
    public Object apply(Object throwable) throws Exception {
        ConnectEngine.logger.warn("connect error!", ((Throwable) throwable));
        this.address.tag = ((Throwable) throwable).getMessage();
        connection.close();
        return 3;
    }

    private ConnectErrorHandler(InAddress address1, PooledConnection connection1) {
        address = address1;
        connection = connection1;
    }

    public static Function create(InAddress address1, PooledConnection connection1) {
        return new ConnectErrorHandler(address1, connection1);
    }

}
