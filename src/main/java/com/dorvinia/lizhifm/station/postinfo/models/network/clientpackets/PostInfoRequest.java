/*
 * Serializes a request for one post's details: write() wraps postId with the header from
 * RequestHeaders.buildHead() in a RequestLizhiPost protobuf and returns its bytes.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PostInfoRequest extends BaseClientPacket {
    public long postId;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestLizhiPost.Builder builder = LZPodcastBusinessPtlbuf.RequestLizhiPost.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setPostId(postId);
        return builder.build().toByteArray();
    }
}
