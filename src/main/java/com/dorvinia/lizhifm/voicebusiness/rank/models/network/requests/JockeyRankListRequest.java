/*
 * Serializes a jockey rank list page request. The common head, offset and limit are always
 * written, and tag only when present.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class JockeyRankListRequest extends BaseClientPacket {

    public String tag;
    public int offset;
    public int limit;

    @Override
    public byte[] write() {
        com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestJockeyRankList.Builder builder =
                com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestJockeyRankList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setOffset(offset);
        builder.setLimit(limit);
        // A null tag leaves the protobuf field unset. Generated string setters reject null, so the
        // value is not passed to the builder.
        if (tag != null){
            builder.setTag(tag);
        }
        return builder.build().toByteArray();
        
    }
}
