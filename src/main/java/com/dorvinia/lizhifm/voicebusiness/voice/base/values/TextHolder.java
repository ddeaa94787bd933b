/*
 * Holds one string that is set at construction and read through getText.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.values;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
