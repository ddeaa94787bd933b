/*
 * Serializes a default-children-tag request to protobuf bytes, carrying the common head from
 * RequestHeaders and the userId. Set userId before calling write, because write reads the field as
 * it stands and an unset value is zero.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestDefaultChildrenTag;

public class DefaultChildrenTagRequest extends BaseClientPacket{
    public long userId;

    @Override
    public byte[] write() {
        RequestDefaultChildrenTag.Builder builder = RequestDefaultChildrenTag.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
