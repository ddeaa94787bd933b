/*
 * Serialises the gender-interested-tags request. write builds a protobuf message holding only the
 * common head from RequestHeaders.buildHead and returns its bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class GenderInterestedTagsPacket extends BaseClientPacket {

    public GenderInterestedTagsPacket() {
        super();
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestGenderInterestedTags.Builder builder = LZPodcastBusinessPtlbuf.RequestGenderInterestedTags.newBuilder();
        // The head is rebuilt on every write call.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
