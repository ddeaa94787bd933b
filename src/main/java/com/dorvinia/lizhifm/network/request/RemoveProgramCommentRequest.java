/*
 * Serializes a remove-program-comment request as protobuf bytes, taking the comment id from a
 * public field and adding a request head built anew on each write call.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * Removes a comment of a program.
 */
public class RemoveProgramCommentRequest extends BaseClientPacket {
    /**
     * Set this before calling write; if left unset, the long default of zero is sent.
     */
    public long commentId;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestRemoveProgramComment.Builder builder = LZSocialSendMsgPtlbuf.RequestRemoveProgramComment.newBuilder();
        builder.setCommentId(commentId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
