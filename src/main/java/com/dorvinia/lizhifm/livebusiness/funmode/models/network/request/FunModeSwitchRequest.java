/*
 * Serializes a fun-mode switch request. write encodes a new request header, the room id, the
 * operation code and a value as protobuf bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeSwitchRequest extends BaseClientPacket {
    public int operation;
    public long liveId;
    public int value;

    /**
     * Fun-mode switch message. operation and value are always set, so 0 defaults are sent as
     * present fields.
     */
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeSwitch.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeSwitch.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // liveId is also set unconditionally, so an unassigned 0 is sent too.
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        builder.setValue(value);
        return builder.build().toByteArray();
    }
}
