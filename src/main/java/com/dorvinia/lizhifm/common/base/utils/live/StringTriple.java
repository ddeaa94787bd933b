/*
 * Three-string value built by of() and kept by SessionStats as its last info; its fields are
 * public and may be null.
 */
package com.dorvinia.lizhifm.common.base.utils.live;

public class StringTriple {
    public String key;
    public String value;
    public String label;

    public static StringTriple of(String key, String value, String label) {
        StringTriple triple = new StringTriple();
        triple.key = key;
        triple.value = value;
        triple.label = label;
        return triple;
    }
}
