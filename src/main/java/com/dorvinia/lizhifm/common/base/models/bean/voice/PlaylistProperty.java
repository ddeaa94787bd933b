package com.dorvinia.lizhifm.common.base.models.bean.voice;

public class PlaylistProperty {
    public long id;
    public String name;
    public long size;
}
