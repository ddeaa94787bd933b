/*
 * Serializes a set-top request for a post: write() puts the common header, topType and postId into
 * a RequestSetTopPost protobuf and returns its bytes. The meaning of topType values is left to the
 * caller, and they are sent unchecked.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SetTopPostRequest extends BaseClientPacket {

    public long postId;
    public int topType;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestSetTopPost.Builder builder = LZPodcastBusinessPtlbuf.RequestSetTopPost.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setTopType(topType);
        builder.setPostId(postId);
        return builder.build().toByteArray();
    }
}
