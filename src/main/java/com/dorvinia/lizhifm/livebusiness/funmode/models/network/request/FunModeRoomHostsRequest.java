/*
 * Encodes a room-hosts query that carries nothing but the shared request header. write() builds
 * the protobuf message with only that header and returns its bytes, so no fields need to be set
 * first.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeRoomHostsRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunRoomHosts.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunRoomHosts.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
