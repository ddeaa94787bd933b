/*
 * Adapts ConnectEngine.connectAddress into the Function used by connectLoop's flatMap, passing the
 * captured attempt value as the timeout factor and each element cast to InAddress.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class ConnectAttemptFunction implements Function {
    private final ConnectEngine engine;
    /**
     * connectAddress multiplies the router timeout by this value, so 2 doubles each socket's
     * timeout.
     */
    private final int attempt;

    @Override
    public Object apply(Object inAddress) throws Exception {
        return engine.connectAddress(attempt, ((InAddress) inAddress));
    }

    private ConnectAttemptFunction(ConnectEngine engine1, int attempt1) {
        engine = engine1;
        attempt = attempt1;
    }

    public static Function create(ConnectEngine engine1, int attempt1) {
        return new ConnectAttemptFunction(engine1, attempt1);
    }
}
