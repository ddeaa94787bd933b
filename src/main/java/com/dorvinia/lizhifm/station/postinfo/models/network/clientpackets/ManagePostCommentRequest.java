/*
 * Serializes a comment management request. Callers fill the public fields, and write() copies them
 * into a RequestManagePostComment protobuf behind a fresh common header, returning the encoded
 * bytes. Every numeric field is always set, so a field left untouched goes out as 0.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ManagePostCommentRequest extends BaseClientPacket {

    public int operation;
    public long commentId;
    public long postId;
    public long userId;
    public long targetId;
    public String content;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestManagePostComment.Builder builder = LZPodcastBusinessPtlbuf.RequestManagePostComment.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setOperation(operation);
        builder.setCommentId(commentId);
        builder.setPostId(postId);
        builder.setUserId(userId);
        builder.setTargetId(targetId);
        // Protobuf string setters throw on null, so content is only set when present and
        // operations without text still serialize.
        if(content != null){
            builder.setContent(content);
        }
        builder.setOperation(operation);
        return builder.build().toByteArray();
    }
}
