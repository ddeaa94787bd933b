/*
 * Serializes a comment sync request for a live room into RequestSyncLiveComments bytes, built from
 * a list of comment ids and the live id.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestSyncLiveComments;

import java.util.List;

public class SyncLiveCommentsRequest extends BaseClientPacket {
    public List<Long> commentIds;
    public long liveId;

    @Override
    public byte[] write() {
        RequestSyncLiveComments.Builder builder = RequestSyncLiveComments.newBuilder();
        // Null or empty id lists both leave the repeated field empty. liveId is always set.
        if (commentIds != null && commentIds.size() > 0) {
            builder.addAllCommentIds(commentIds);
        }
        builder.setLiveId(liveId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
