/*
 * A stateless shared Function that casts each item to InAddress[] and returns
 * ConnectEngine.access$38100 applied to it. getInstance always returns the same object.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class ToAddressesFunction implements Function {
    private final static ToAddressesFunction convert = new ToAddressesFunction();

    private ToAddressesFunction() {}

    public static Function getInstance() {
        return convert;
    }

    @Override
    public Object apply(Object addresses) throws Exception {
        return ConnectEngine.access$38100((InAddress[]) addresses);
    }
}
