package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Action;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs when an http router list is done: stores the backup list starting at the host last tried.
 */
final class RotateHostsAction implements Action {
    private final boolean isBakDomain;
    private final AtomicInteger fixedIndex;
    private final String[] httpRouter;

    private RotateHostsAction(boolean isBakDomain, AtomicInteger fixedIndex, String[] httpRouter) {
        this.isBakDomain = isBakDomain;
        this.fixedIndex = fixedIndex;
        this.httpRouter = httpRouter;
    }

    public static Action create(boolean isBakDomain, AtomicInteger fixedIndex, String[] httpRouter) {
        return new RotateHostsAction(isBakDomain, fixedIndex, httpRouter);
    }

    @Override
    public void run() throws Exception {
        ConnectEngine.access$36900(isBakDomain, fixedIndex, httpRouter);
    }
}
