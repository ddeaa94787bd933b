/*
 * Same shape as ToAddressesFunction, but forwards the InAddress[] to ConnectEngine.access$31000.
 * The single static instance holds no state and can be reused freely.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class ToRoutesFunction implements Function {
    private final static ToRoutesFunction convert = new ToRoutesFunction();

    private ToRoutesFunction() {}

    public static Function getInstance() {
        return convert;
    }

    @Override
    public Object apply(Object address) throws Exception {
        return ConnectEngine.access$31000((InAddress[]) address);
    }
}
