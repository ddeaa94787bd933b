/*
 * Encodes a team-war result request for one live room. write() sets the shared request header and
 * liveId on a protobuf builder and returns the serialized bytes. liveId is sent as 0 when it was
 * never set.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class FunModeTeamWarResultRequest extends BaseClientPacket {

    public long liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarResult.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarResult.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }

}
