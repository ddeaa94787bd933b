/*
 * Holds one String fixed at construction and exposed only through getText.
 */
package com.dorvinia.lizhifm.station.detail.holder;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
