/*
 * Serializes a team-war switch request. write encodes a new request header, the room id, the
 * operation and the value as protobuf bytes. TeamWarSwitchScene fills these fields just before
 * dispatch.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeTeamWarSwitchRequest extends BaseClientPacket {
    public long liveId;
    public int operation;
    public int value;

    /**
     * Team-war switch message. liveId, operation and value are always set, so 0 defaults are sent
     * as present fields.
     */
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarSwitch.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarSwitch.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        // operation carries the scene's use code, and value carries its teamWarId.
        builder.setOperation(operation);
        builder.setValue(value);
        return builder.build().toByteArray();
    }

}
