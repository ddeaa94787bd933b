/*
 * Holder for a start time, an end time and an enabled flag, all kept in public mutable fields.
 */
package com.dorvinia.lizhifm.commonbusiness.item.bean;

public class RangeBean {

    public long startTime;

    public long endTime;

    public boolean enabled;

    public RangeBean(long startTime, long endTime, boolean enabled) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
    }
}
