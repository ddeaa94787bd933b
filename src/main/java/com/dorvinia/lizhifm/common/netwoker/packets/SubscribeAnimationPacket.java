/*
 * Builds a RequestShowSubscribeAnimation message with the common head and userId, then serializes
 * it in write().
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SubscribeAnimationPacket extends BaseClientPacket {
    public long programId;
    public long userId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestShowSubscribeAnimation.Builder builder = LZPodcastBusinessPtlbuf.RequestShowSubscribeAnimation.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A zero or negative programId is treated as absent and left out; userId below is written
        // even when it is 0.
        if (programId > 0) {
            builder.setProgramId(programId);
        }
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
