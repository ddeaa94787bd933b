package com.dorvinia.lizhifm.common.base.models.bean;

public class SimpleEmptyItem {
    public String description;
    public int icon;
}
