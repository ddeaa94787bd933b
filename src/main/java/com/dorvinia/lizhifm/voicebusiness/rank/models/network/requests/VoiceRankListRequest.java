/*
 * Serializes a voice rank list page request to protobuf bytes. The message holds the common head
 * plus the offset, limit and tag fields.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class VoiceRankListRequest extends BaseClientPacket {


    public int offset;
    public int limit;
    public String tag;

    @Override
    public byte[] write() {
        com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestVoiceRankList.Builder builder =
                com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestVoiceRankList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());

        builder.setOffset(offset);
        builder.setLimit(limit);
        // Unlike JockeyRankListRequest, tag is not null-checked here. It must therefore be
        // non-null when write runs.
        builder.setTag(tag);
        return builder.build().toByteArray();
    }
}
