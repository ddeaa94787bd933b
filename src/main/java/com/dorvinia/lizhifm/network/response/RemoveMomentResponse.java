/*
 * Decodes the reply to removing a moment into a public protobuf field and returns that reply's
 * rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class RemoveMomentResponse extends ProtoScene {
    public LZMomentPtlbuf.ResponseRemoveMoment responseRemoveMoment;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseRemoveMoment = LZMomentPtlbuf.ResponseRemoveMoment.parseFrom(buffer);
           return responseRemoveMoment.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // Malformed bytes give -1 silently; other runtime exceptions are not caught here and
            // reach the caller.
            return -1;
        }
    }


}
