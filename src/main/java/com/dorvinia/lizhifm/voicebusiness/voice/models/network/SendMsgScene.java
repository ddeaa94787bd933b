/*
 * Parses a ResponseSendMsg reply into the inherited typed response field and returns the rcode it
 * carries.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class SendMsgScene extends ProtoScene<LZSocialSendMsgPtlbuf.ResponseSendMsg> {

    @Override
    public int parseResponse(byte[] data) {
        // Remains -1 only when InvalidProtocolBufferException is thrown, and that is swallowed
        // without a log; other exceptions are not caught.
        int rCode = -1;
        try {
            response = LZSocialSendMsgPtlbuf.ResponseSendMsg.parseFrom(data);
            rCode = response.getRcode();
        } catch (InvalidProtocolBufferException e) {

        }
        return rCode;
    }

}
