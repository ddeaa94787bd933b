package com.dorvinia.lizhifm.common.base.models.bean.live;

public class BusinessGroupEntity {
    public Object live;
}
