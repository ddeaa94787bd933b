/*
 * Packs an engine, an action code, an index and a delay into a Runnable. run forwards all four
 * unchanged to ConnectEngine.access$51600, so the values are captured once by create and are the
 * same on every run.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

final class DelayedRetryTask implements Runnable {
    private final ConnectEngine owner;
    private final int action;
    private final int index;
    private final long delayMillis;

    private DelayedRetryTask(ConnectEngine owner, int action, int index, long delayMillis) {
        this.owner = owner;
        this.action = action;
        this.index = index;
        this.delayMillis = delayMillis;
    }

    public static Runnable create(ConnectEngine owner, int action, int index, long delayMillis) {
        return new DelayedRetryTask(owner, action, index, delayMillis);
    }

    @Override
    public void run() {
        ConnectEngine.access$51600(owner, action, index, delayMillis);
    }
}
