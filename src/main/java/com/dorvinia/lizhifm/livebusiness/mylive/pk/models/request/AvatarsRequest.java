/*
 * Serializes a request for the live user avatar list that carries only the common request head
 * from RequestHeaders, so nothing needs setting before write().
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class AvatarsRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveUserAvatars.Builder builder = LZLiveBusinessPtlbuf.RequestLiveUserAvatars.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
