/*
 * Carries one int code in a public, mutable field set by the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class CodeHolder {
    public int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
