package com.dorvinia.lizhifm.common.base.models.bean;

public class SimpleEmptyItem {
    public Object description;
    public int icon;
}
