package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * A DelayedTrigger under the names start and stop.
 */
public class TriggerTimer extends DelayedTrigger {

    public TriggerTimer(TriggerExecutor executor, boolean repeating) {
        super(executor, repeating);
    }

    public void start(long delay) {
        schedule(delay);
    }

    public void stop() {
        cancel();
    }
}
