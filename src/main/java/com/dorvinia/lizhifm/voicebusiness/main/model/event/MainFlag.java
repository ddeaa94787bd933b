/*
 * Holds one boolean enabled flag, set at construction and publicly writable.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.event;

public class MainFlag {
    public boolean enabled;

    public MainFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
