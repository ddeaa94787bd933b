/*
 * Mutable holder that wraps a single int in a public field.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.data;

public class IntValueInfo {
    public int value;

    public IntValueInfo(int value) {
        this.value = value;
    }
}
