package com.dorvinia.lizhifm.common.base.models.bean.live;

public class FanMedalConfig {
    public Object entrance2;
}
