/*
 * An RxJava Function that casts each emitted item to InAddress and passes it, with the owning
 * engine, to ConnectEngine.access$32900. An item that is not an InAddress fails the cast with
 * ClassCastException.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

final class DnsQueryFunction implements Function {
    private final ConnectEngine owner;

    private DnsQueryFunction(ConnectEngine owner) {
        this.owner = owner;
    }

    public static Function create(ConnectEngine owner) {
        return new DnsQueryFunction(owner);
    }

    @Override
    public Object apply(Object address) throws Exception {
        return ConnectEngine.access$32900(owner, (InAddress) address);
    }
}
