/*
 * Serializes a check-jockey request to protobuf bytes. It carries only the common head from
 * RequestHeaders, because the packet has no fields a caller could set.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class CheckJockeyRequest extends BaseClientPacket {


    @Override
    public byte[] write() {
        com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestCheckJockey.Builder builder =
                com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestCheckJockey.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
