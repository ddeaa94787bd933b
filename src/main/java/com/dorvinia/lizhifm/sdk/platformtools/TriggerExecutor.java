package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * What a trigger runs when it fires; returning false stops a repeating trigger.
 */
public interface TriggerExecutor {
    boolean execute();
}
