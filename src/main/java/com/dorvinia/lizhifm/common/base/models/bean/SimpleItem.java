package com.dorvinia.lizhifm.common.base.models.bean;


public class SimpleItem {
    public String description;
    public String dialogInfo;

    public SimpleItem() {
    }

}
