/*
 * Serializes a request for the recommend page entrance style, carrying only the common head from
 * RequestHeaders. It has no fields for callers to set.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestRecommendPageEntranceStyle;

public class RecommendPageEntranceStyleRequest extends BaseClientPacket{

    @Override
    public byte[] write() {
        RequestRecommendPageEntranceStyle.Builder builder = RequestRecommendPageEntranceStyle.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
