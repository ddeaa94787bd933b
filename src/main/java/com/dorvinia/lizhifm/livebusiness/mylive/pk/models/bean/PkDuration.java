/*
 * One PK length for a multitype list. The constructor sets only duration, so selected starts
 * false.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import me.drakeet.multitype.Item;

/**
 * PK 时长选项（分钟）与是否选中
 */
public class PkDuration implements Item {
    public int duration;
    public boolean selected;

    public PkDuration(int duration) {
        this.duration = duration;
    }
}
