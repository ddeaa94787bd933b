/*
 * Serializes a fan-medal handling request from the public medalId and action fields plus the
 * shared request head.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 处理粉丝勋章
 */

public class HandleMyFanMedalRequest extends BaseClientPacket {

    public long medalId;
    public int action;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestHandleMyFanMedal.Builder builder = LZLiveBusinessPtlbuf.RequestHandleMyFanMedal.newBuilder();
        // Both fields are always set, so unassigned defaults of 0 are sent as explicit values;
        // assign them before write is called.
        builder.setHead(RequestHeaders.buildHead())
                .setMedalId(medalId)
                .setAction(action);
        return builder.build().toByteArray();
    }
}
