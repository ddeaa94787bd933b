/*
 * Serializes a request naming one comment by momentId and commentId, with a request head built
 * during write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

/**
 * Removes a comment of a moment.
 */
public class RemoveMomentCommentRequest extends BaseClientPacket {
    public long momentId;
    public long commentId;

    @Override
    public byte[] write() {
        LZMomentPtlbuf.RequestRemoveMomentComment.Builder builder = LZMomentPtlbuf.RequestRemoveMomentComment.newBuilder();
        // Both ids are primitives and always set, so an unassigned id goes out as 0.
        builder.setMomentId(momentId);
        builder.setCommentId(commentId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
