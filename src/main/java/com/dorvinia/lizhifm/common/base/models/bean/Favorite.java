package com.dorvinia.lizhifm.common.base.models.bean;

public class Favorite {
    public long radioId;
    public int updateCount;
    public Object lastUpdateStamp;
    public int noPlayCount;
    public Object listStamp;
}
