/*
 * Pairs a long timestamp with an int count in public mutable fields.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class PairHolder {
    public long timestamp;
    public int count;

    public PairHolder(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
