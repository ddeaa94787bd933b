/*
 * Carries a progress value, an enabled flag and a mode over the default EventBus. The static
 * helpers build an instance and post it to every subscriber of this event type.
 */
package com.dorvinia.lizhifm.station.common.event;

import org.greenrobot.eventbus.EventBus;

public class StationEvent {
    public float progress;
    public boolean enabled;
    public int mode;

    public StationEvent(float progress, int enabled, int mode) {
        this.progress = progress;
        // Only an argument of exactly 1 gives true, so 0, 2 or -1 all mean disabled.
        this.enabled = enabled == 1;
        this.mode = mode;
    }

    public StationEvent() {

    }

    public static void postProgress(float progress, int mode) {
        EventBus.getDefault().post(new StationEvent(progress, 1, mode));
    }

    public static void postDefault() {
        EventBus.getDefault().post(new StationEvent());
    }
}
