/*
 * Mutable holder for a name, value, enabled flag and hint; the constructor stores each argument as
 * given, with no checks or defaults.
 */
package com.zentezo.lizhipai.model;

public class Entry {
    public String name;
    public String value;
    public boolean enabled;
    public String hint;

    public Entry(String name, String value, boolean enabled, String hint) {
        this.name = name;
        this.value = value;
        this.enabled = enabled;
        this.hint = hint;
    }
}
