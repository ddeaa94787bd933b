/*
 * Mutable boolean box: every holder of a shared instance sees changes to value.
 */
package com.dorvinia.lizhifm.werewolf.event;

public class Flag {
    public boolean value;
    public Flag(boolean value) {
        this.value = value;
    }
}
