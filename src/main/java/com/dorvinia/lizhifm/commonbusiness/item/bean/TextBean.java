/*
 * Holder for one text string in a public mutable field.
 */
package com.dorvinia.lizhifm.commonbusiness.item.bean;

public class TextBean {

    public String text;

    public TextBean(String text) {
        this.text = text;
    }
}
