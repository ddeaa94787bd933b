package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Delays each (index, host) pair by its index before the host is resolved.
 */
final class DelayedHostFunction implements Function {
    private static final DelayedHostFunction INSTANCE = new DelayedHostFunction();

    private DelayedHostFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object pair) throws Exception {
        return TcpRouterQuery.delayHost((Pair) pair);
    }
}
