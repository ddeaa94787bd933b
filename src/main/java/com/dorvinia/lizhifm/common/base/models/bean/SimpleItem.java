package com.dorvinia.lizhifm.common.base.models.bean;


public class SimpleItem {
    public Object description;
    public String dialogInfo;

    public SimpleItem() {
    }

}
