package com.dorvinia.lizhifm.common.base.models.bean.ad;

public class WeMediaAd {
    public long id;
    public Object image;
    public String action;
    public long startTime;
    public long endTime;
    public Object timeStamp;
    public int type;
    public long refId;
    public String mSearchKeyWord;
}
