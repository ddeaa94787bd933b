/*
 * Serializes a live emotions request into RequestLiveEmotions bytes. The message holds the head
 * and, optionally, the emotion group name.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveEmotions;

public class LiveEmotionsRequest extends BaseClientPacket {
    public String emotionGroup;

    @Override
    public byte[] write() {
        RequestLiveEmotions.Builder builder = RequestLiveEmotions.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // With a null emotionGroup, the message carries only the head.
        if (emotionGroup != null) {
            builder.setEmotionGroup(emotionGroup);
        }
        return builder.build().toByteArray();
    }
}
