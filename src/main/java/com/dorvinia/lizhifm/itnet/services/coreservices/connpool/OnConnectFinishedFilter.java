/*
 * RxJava completion action. It holds the engine and address set given to create, and on run it
 * hands that same set to engine.onAllConnectFinished.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Action;

import java.util.Set;

/**
 * Runs when all connect passes are done.
 */
final class OnConnectFinishedFilter implements Action {
    private final ConnectEngine engine;
    private final Set addressCache;

    private OnConnectFinishedFilter(ConnectEngine engine, Set addressCache) {
        this.engine = engine;
        this.addressCache = addressCache;
    }

    public static Action create(ConnectEngine engine, Set addressCache) {
        return new OnConnectFinishedFilter(engine, addressCache);
    }

    @Override
    public void run() throws Exception {
        engine.onAllConnectFinished(addressCache);
    }
}
