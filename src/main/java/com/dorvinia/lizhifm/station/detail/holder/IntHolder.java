/*
 * A mutable box for one int, read and written through the public value field.
 */
package com.dorvinia.lizhifm.station.detail.holder;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
