/*
 * Serializes a home-tags request that carries the common head, a tagType and a count, each copied
 * as it stands when write runs.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestPodcastHomeTags;

public class PodcastHomeTagsRequest extends BaseClientPacket {
    public int tagType;
    public int count;

    @Override
    public byte[] write() {
        RequestPodcastHomeTags.Builder builder = RequestPodcastHomeTags.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setTagType(tagType);
        builder.setCount(count);
        return builder.build().toByteArray();
    }
}
