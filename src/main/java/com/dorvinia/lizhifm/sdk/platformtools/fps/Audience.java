package com.dorvinia.lizhifm.sdk.platformtools.fps;

/**
 * Hears the frame rate at each interval.
 */
public interface Audience {
    void heartbeat(double fps);
}
