/*
 * Event pairing a target id with a boolean flag, both set by the constructor.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.events;

public class TargetFlagEvent {
    public long targetId;
    public boolean flag;

    public TargetFlagEvent(long targetId, boolean flag) {
        this.targetId = targetId;
        this.flag = flag;
    }
}
