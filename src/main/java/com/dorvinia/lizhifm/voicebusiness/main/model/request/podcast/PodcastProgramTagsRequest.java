/*
 * Serializes a program-tags request whose only content is the common head built by RequestHeaders.
 * It has no fields for callers to set.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestPodcastProgramTags;

public class PodcastProgramTagsRequest extends BaseClientPacket{
    @Override
    public byte[] write() {
        RequestPodcastProgramTags.Builder builder = RequestPodcastProgramTags.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
