/*
 * Parses the reply bytes as a ResponseBindPlatform, stores it on the public field and returns its
 * rcode, or -1 when parsing fails.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class BindPlatformResponse extends ProtoScene {

    public LZSocialSendMsgPtlbuf.ResponseBindPlatform responseBindPlatform;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseBindPlatform = LZSocialSendMsgPtlbuf.ResponseBindPlatform.parseFrom(resp);
            retCode = responseBindPlatform.getRcode();
        } catch (InvalidProtocolBufferException e) {
        }
        // Only InvalidProtocolBufferException is caught, so any other exception from parseFrom
        // propagates to the caller. A caught failure is not logged.
        return retCode;
    }
}
