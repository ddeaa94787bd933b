package com.dorvinia.lizhifm.common.base.models.bean.live;

public class WidgetArea {
    public float x;
    public float y;
    public float w;
    public float h;
}
