/*
 * Serializes the request for the official channel live list. write() fills only the common header
 * from RequestHeaders.buildHead() and returns the built message's bytes; the message has no other
 * fields.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ChannelLiveListRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestOffcialChannelLiveList.Builder builder = LZLiveBusinessPtlbuf.RequestOffcialChannelLiveList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
