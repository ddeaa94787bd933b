/*
 * An RxJava Function over host strings. Each host is passed to ConnectEngine.access$35100 with the
 * engine, the shared AtomicInteger and the clean flag fixed at creation. Items that are not
 * Strings fail the cast.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicInteger;

final class ResolveHostFunction implements Function {
    private final ConnectEngine owner;
    private final boolean clean;
    private final AtomicInteger state;

    private ResolveHostFunction(ConnectEngine owner, AtomicInteger state, boolean clean) {
        this.owner = owner;
        this.clean = clean;
        this.state = state;
    }

    public static Function create(ConnectEngine owner, AtomicInteger state, boolean clean) {
        return new ResolveHostFunction(owner, state, clean);
    }

    @Override
    public Object apply(Object host) throws Exception {
        return ConnectEngine.access$35100(owner, state, clean, (String) host);
    }
}
