package com.dorvinia.lizhifm.common.base.models.bean.live;

public class LiveSubscribeGuideEntity {
    public Object commentGuide;
    public Object exitGuide;
}
