/*
 * Event object carrying one boolean flag, set from the constructor argument.
 */
package com.dorvinia.lizhifm.event;

public class BooleanEvent {
    public boolean enabled;

    public BooleanEvent(boolean success) {
        this.enabled = success;
    }
}
