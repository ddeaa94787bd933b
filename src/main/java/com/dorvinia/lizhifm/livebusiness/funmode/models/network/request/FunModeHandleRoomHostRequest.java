/*
 * Serializes a room-host handling request for a live room. write() chains the shared header,
 * liveId and operation onto one protobuf builder and returns the encoded bytes. Both fields are
 * sent even when left at 0.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeHandleRoomHostRequest extends BaseClientPacket {

    public long liveId;
    public int operation;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunHandleRoomHost.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunHandleRoomHost.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setLiveId(liveId).setOperation(operation);
        return builder.build().toByteArray();
    }
}
