/*
 * Serializes a fan medal rank query for the live session in liveId, which is written even when it
 * is still the default 0.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FanMedalRankScene extends BaseClientPacket {
    public long liveId ;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestFanMedalRank.Builder builder = LZLiveBusinessPtlbuf.RequestFanMedalRank.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
