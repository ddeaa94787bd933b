/*
 * A data holder with public fields and no logic. channelInfo and pkList stay null until something
 * assigns them.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.LiveChannelInfo;

import java.util.List;

/**
 * 一个直播间当前的 PK 列表（JSON）：PK 类型、连麦频道与服务器时间
 */
public class PkInfoList {
    public long liveId;
    public int pkType;
    public int time;
    public LiveChannelInfo channelInfo;
    public List<PkInfo> pkList;
}
