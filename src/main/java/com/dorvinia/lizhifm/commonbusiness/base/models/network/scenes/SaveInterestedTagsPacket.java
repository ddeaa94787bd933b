/*
 * Packet for saving interested tags. write serialises the public type and tags fields, which the
 * caller sets beforehand, together with the common head into protobuf bytes.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class SaveInterestedTagsPacket extends BaseClientPacket {

    /**
     * 标签类型
     */
    public int type;

    /**
     * 内容标签
     */
    public List<String> tags;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSaveInterestedTags.Builder builder = LZPodcastBusinessPtlbuf.RequestSaveInterestedTags.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setType(type);
        // A null list sends no tags rather than failing. A null element inside the list would
        // still make addAllTags throw.
        if (tags != null) {
            builder.addAllTags(tags);
        }
        return builder.build().toByteArray();
    }
}
