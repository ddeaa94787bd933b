/*
 * Holder for one tag string in a public mutable field.
 */
package com.dorvinia.lizhifm.commonbusiness.item.bean;

public class TagBean {

    public String tag;

    public TagBean(String tag) {
        this.tag = tag;
    }
}
