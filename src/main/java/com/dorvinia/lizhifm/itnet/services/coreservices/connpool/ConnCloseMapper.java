/*
 * RxJava mapping step. At creation it captures the engine, two flags and an address set; it then
 * passes them, with each emitted value, to ConnectEngine. The same Set object goes with every
 * apply, so the set is shared by all passes run through this mapper.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.util.Set;

/**
 * Runs one connect pass with the emitted timeout factor.
 */
final class ConnCloseMapper implements Function {
    private final ConnectEngine engine;
    private final boolean tcpFirst;
    private final boolean allowDnsOnly;
    private final Set addressCache;

    private ConnCloseMapper(ConnectEngine engine, boolean tcpFirst, boolean allowDnsOnly, Set addressCache) {
        this.engine = engine;
        this.tcpFirst = tcpFirst;
        this.allowDnsOnly = allowDnsOnly;
        this.addressCache = addressCache;
    }

    public static Function create(ConnectEngine engine, boolean tcpFirst, boolean allowDnsOnly, Set addressCache) {
        return new ConnCloseMapper(engine, tcpFirst, allowDnsOnly, addressCache);
    }

    @Override
    public Object apply(Object timeoutFactor) throws Exception {
        // The emitted value must be an Integer; anything else throws ClassCastException, which
        // RxJava delivers as an error.
        return ConnectEngine.access$48300(engine, tcpFirst, allowDnsOnly, addressCache, (Integer) timeoutFactor);
    }
}
