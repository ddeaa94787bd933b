/*
 * Pairs a Boolean value, kept in the Holder base, with a long timestamp.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class GatedHolder extends Holder<Boolean> {

    public long timestamp = 0;

    public GatedHolder(long timestamp, Boolean value) {
        super(value);
        this.timestamp = timestamp;
    }
}
