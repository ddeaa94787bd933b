/*
 * Holds a long timestamp and a boolean enabled state, both public and set by the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder.timed;

public class ToggleAtTime {
    public long timestamp;
    public boolean enabled;

    public ToggleAtTime(long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
}
