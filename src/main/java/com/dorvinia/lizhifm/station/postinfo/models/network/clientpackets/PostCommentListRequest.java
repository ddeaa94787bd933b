/*
 * Builds the paged comment-list request for one post: write() packs postId, an optional cursor and
 * the page size limit behind the common header into protobuf bytes.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PostCommentListRequest extends BaseClientPacket {
    public long postId;
    public String cursor;
    public int limit;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestPostCommentList.Builder builder = LZPodcastBusinessPtlbuf.RequestPostCommentList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setPostId(postId);
        // Null is skipped because protobuf setters reject it; the field is then simply absent.
        if(cursor != null){
            builder.setCursor(cursor);
        }
        builder.setLimit(limit);
        return builder.build().toByteArray();
    }
}
