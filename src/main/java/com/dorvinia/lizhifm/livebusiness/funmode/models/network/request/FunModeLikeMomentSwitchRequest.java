/*
 * Serializes a like-moment switch request. write encodes a fresh request header, the room id and
 * the operation code as protobuf bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeLikeMomentSwitchRequest extends BaseClientPacket {
    public long liveId;
    public int operation;

    /**
     * Like-moment switch message. liveId and operation are always set, so 0 defaults are sent as
     * present fields.
     */
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSwitch.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSwitch.newBuilder();
        // The header is rebuilt on each write call rather than stored on the packet.
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        return builder.build().toByteArray();
    }
}
