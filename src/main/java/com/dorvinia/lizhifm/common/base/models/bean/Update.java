package com.dorvinia.lizhifm.common.base.models.bean;

public class Update {
    public String url;
    public int minVersion;
    public Object forceFeature;
    public String version;
}
