/*
 * Mutable pair of two Strings, a key and a value, set together.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.data;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
