/*
 * Plain holder for one PK room: ids, PK type, capacity, title, an emotion and a function item.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;

public class PkRoomInfo {

    public int liveId;
    public int maxCount;
    public boolean ready;
    public LiveEmotion userInfo;
    public LiveFunctionItem liveInfo;
    public String title;
    public int pkType;

    public PkRoomInfo(int id, int type, int maxCount, String title, LiveEmotion emo, LiveFunctionItem liveInfo) {
        this.liveId = id;
        this.pkType = type;
        this.title = title;
        this.maxCount = maxCount;
        this.liveInfo = liveInfo;
        this.userInfo = emo;
        // Every instance starts ready; nothing in this class clears the flag.
        this.ready = true;
    }
}
