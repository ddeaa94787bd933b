/*
 * Client packet whose write serializes a RequestClassicPlayerEasterEgg protobuf that holds only
 * the request head.
 */
package com.dorvinia.lizhifm.voicebusiness.player.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ClassicEasterEggRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestClassicPlayerEasterEgg.Builder builder = LZPodcastBusinessPtlbuf.RequestClassicPlayerEasterEgg.newBuilder();
        // buildHead runs on every write call, not once per packet, and the head is the only field
        // the message gets.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
