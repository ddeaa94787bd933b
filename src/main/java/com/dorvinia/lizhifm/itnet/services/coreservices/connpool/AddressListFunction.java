/*
 * Singleton RxJava mapping step that takes a resolved InAddress array, logs it through
 * TcpRouterQuery's logger and returns it as a list so that flatMapIterable can emit each address
 * on its own.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.util.Arrays;

final class AddressListFunction implements Function {

    private static final AddressListFunction INSTANCE = new AddressListFunction();

    public static Function getInstance() {
        return INSTANCE;
    }

    private AddressListFunction() {
    }

    @Override
    public Object apply(Object o) throws Exception {
        InAddress[] addresses = (InAddress[]) o;
        TcpRouterQuery.logger.info("queryTcpRouter got DNS: {}", Arrays.toString(addresses));
        // Arrays.asList wraps the array, so the list is fixed-size.
        return Arrays.asList(addresses);
    }
}
