/*
 * Parses the reply to removing a comment on a moment, stores it in a public field, and returns its
 * rcode, or -1 on a parse error.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class RemoveMomentCommentResponse extends ProtoScene {
    public LZMomentPtlbuf.ResponseRemoveMomentComment responseRemoveMomentComment;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseRemoveMomentComment = LZMomentPtlbuf.ResponseRemoveMomentComment.parseFrom(buffer);
           return responseRemoveMomentComment.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // Only InvalidProtocolBufferException is caught here, and nothing is logged.
            return -1;
        }
    }

}
