/*
 * Pairs a long timestamp with an int index in public mutable fields.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

public class TimedIndex {
    public long timestamp;
    public int index;

    public TimedIndex(long timestamp, int index) {
        this.timestamp = timestamp;
        this.index = index;
    }
}
