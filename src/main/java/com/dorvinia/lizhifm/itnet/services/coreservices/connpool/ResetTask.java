/*
 * A stateless singleton Runnable. Each run calls the static ConnectEngine.resetStats, so the one
 * instance can be posted any number of times.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

final class ResetTask implements Runnable {
    private final static ResetTask task = new ResetTask();

    private ResetTask() {
    }

    public static Runnable getInstance() {
        return task;
    }

    @Override
    public void run() {
        ConnectEngine.resetStats();
    }
}
