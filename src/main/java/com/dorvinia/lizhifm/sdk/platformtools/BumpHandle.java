package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Drives the alarm that wakes BumpScheduler: stop it when nothing waits, bump it to fire again.
 */
public interface BumpHandle {
    void stop();

    void bump();
}
