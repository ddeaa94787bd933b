/*
 * Stateless BiFunction shared as one instance; it casts its arguments to a String host and an
 * Integer and passes them to TcpRouterQuery.pairHost.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.BiFunction;

final class HttpResolveFunction implements BiFunction {
    private static final HttpResolveFunction INSTANCE = new HttpResolveFunction();

    @Override
    public Object apply(Object s, Object backup) throws Exception {
        return TcpRouterQuery.pairHost(((String) s), (Integer) backup);
    }

    private HttpResolveFunction() {
    }

    public static BiFunction getInstance() {
        return INSTANCE;
    }

}
