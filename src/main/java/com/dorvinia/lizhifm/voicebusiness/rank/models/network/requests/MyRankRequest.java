/*
 * Serializes a my-rank request to protobuf bytes. It holds nothing but the common head from
 * RequestHeaders, so every call produces a request built only from that head.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class MyRankRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestMyRank.Builder builder =
                com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestMyRank.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
