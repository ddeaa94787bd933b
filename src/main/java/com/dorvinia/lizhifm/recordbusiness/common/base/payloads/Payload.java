/*
 * Holds a single text string fixed at construction and returned by getText.
 */
package com.dorvinia.lizhifm.recordbusiness.common.base.payloads;

public class Payload {
    private String text;

    public Payload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
