package com.dorvinia.lizhifm.common.base.models.storage;

public class GroupEntity {
    public long id;
    public String title;
    public Object groupStamp;
    public Object listStamp;
    public Object longListStamp;
    public int type;
    public int pageIndex;
    public boolean reverse;
    public boolean isLastPage;
    public int totalCount;
    public long timeStamp;
    public int stamp;
    public long timestamp;
}
