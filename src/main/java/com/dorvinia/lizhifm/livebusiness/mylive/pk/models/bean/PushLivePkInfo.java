/*
 * Decodes a pushed protobuf pushLivePKInfo into this Serializable holder, copying liveId, pkType
 * and pkId only when the message reports each one as present.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.Serializable;

/**
 * PK推送信息
 */
public class PushLivePkInfo implements Serializable {
    /**
     * 房间id
     */
    @SerializedName("liveId")
    public long liveId;
    /**
     * 是否开始
     */
    public boolean isStart;
    /**
     * pk类型
     */
    @SerializedName("pkType")
    public int pkType;
    /**
     * pk id
     */
    @SerializedName("pkId")
    public long pkId;

    /**
     * Never throws on bad bytes: a parse failure is logged and the new object is returned with its
     * fields at Java defaults (0 and false). Absent fields also stay at those defaults, and
     * isStart is not touched here.
     */
    public static PushLivePkInfo parseFrom(byte[] bytes) {
        PushLivePkInfo pushLivePkInfo = new PushLivePkInfo();
        try {
            LZUserSyncPtlbuf.pushLivePKInfo livePKInfo = LZUserSyncPtlbuf.pushLivePKInfo.parseFrom(bytes);
            if (livePKInfo.hasLiveId()) {
                pushLivePkInfo.liveId = livePKInfo.getLiveId();
            }
            if (livePKInfo.hasPkType()) {
                pushLivePkInfo.pkType = livePKInfo.getPkType();
            }
            if (livePKInfo.hasPkId()) {
                pushLivePkInfo.pkId = livePKInfo.getPkId();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.error(e);
        }
        return pushLivePkInfo;
    }
}
