/*
 * Pairs a long timestamp with a boolean enabled state in public fields.
 */
package com.dorvinia.lizhifm.common.base.holder.timed;

public class TimedFlag {
    public long timestamp;
    public boolean enabled;

    public TimedFlag(long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
}
