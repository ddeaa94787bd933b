/*
 * Carries one String, set at construction and read only through getText.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

public class TextHolder {
    private String text;
    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
