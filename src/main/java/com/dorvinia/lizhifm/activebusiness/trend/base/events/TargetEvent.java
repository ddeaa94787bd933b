/*
 * Event carrying only the id of the target it refers to.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.events;

public class TargetEvent {
    public long targetId;

    public TargetEvent(long targetId) {
        this.targetId = targetId;
    }
}
