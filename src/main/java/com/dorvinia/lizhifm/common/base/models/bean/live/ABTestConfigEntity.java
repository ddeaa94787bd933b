package com.dorvinia.lizhifm.common.base.models.bean.live;

public class ABTestConfigEntity {
    public Object liveEndGuide;
}
