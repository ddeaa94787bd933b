package com.dorvinia.lizhifm.common.base.models.bean;

public class Picture {
    public long groupId;
    public long listId;
    public Photo photo;
    public int type;
    public long localId;
}
