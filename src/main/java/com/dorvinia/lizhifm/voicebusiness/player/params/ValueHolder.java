/*
 * Holds one int set at construction, with no setter, so it never changes.
 */
package com.dorvinia.lizhifm.voicebusiness.player.params;

public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
