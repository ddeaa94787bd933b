/*
 * Lets a timer run NetConnectionState's refreshAvailable check as a Callable; call returns
 * whatever that check returns.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.concurrent.Callable;

/**
 * Timer callback that re-checks whether the network is still available.
 */
final class RefreshAvailableCallable implements Callable {
    private final NetConnectionState state;

    private RefreshAvailableCallable(NetConnectionState state) {
        this.state = state;
    }

    /**
     * The constructor is private, so this factory is the only way to get one.
     */
    public static Callable create(NetConnectionState state) {
        return new RefreshAvailableCallable(state);
    }

    @Override
    public Object call() {
        return this.state.refreshAvailable();
    }
}
