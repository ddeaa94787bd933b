/*
 * Mutable holder for a single long, changed in place through its public field.
 */
package com.dorvinia.lizhifm.messagebusiness.message.holder;

public class LongValue {
    public long value;

    public LongValue(long value) {
        this.value = value;
    }
}
