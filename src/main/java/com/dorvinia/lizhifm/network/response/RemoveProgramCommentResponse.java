/*
 * Parses a remove program comment reply and returns its rcode, or -1 if the bytes do not decode.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class RemoveProgramCommentResponse extends ProtoScene<LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment> {

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            // Stores into the response field inherited from ProtoScene, whose type is fixed by the
            // generic argument, rather than into a field of its own.
            response = LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment.parseFrom(buffer);
            return response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            return -1;
        }
    }
}
