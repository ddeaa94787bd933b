/*
 * Captures an engine, an AtomicInteger, a host and a clean flag so that call can hand all four to
 * ConnectEngine.access$36300 later. The AtomicInteger is held by reference, so every task built
 * with it shares the same counter.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class ResolveCallable implements Callable {
    private final ConnectEngine owner;
    private final String host;
    private final boolean clean;
    private final AtomicInteger state;

    private ResolveCallable(ConnectEngine owner, AtomicInteger state, String host, boolean clean) {
        this.owner = owner;
        this.host = host;
        this.clean = clean;
        this.state = state;
    }

    public static Callable create(ConnectEngine owner, AtomicInteger state, String host, boolean clean) {
        return new ResolveCallable(owner, state, host, clean);
    }

    @Override
    public Object call() throws Exception {
        return ConnectEngine.access$36300(owner, state, host, clean);
    }
}
