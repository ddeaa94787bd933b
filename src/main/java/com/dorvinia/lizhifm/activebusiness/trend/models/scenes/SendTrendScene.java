/*
 * Parses the reply to a send-trend request into a ResponseSendTrend stored in response20 and
 * returns its rcode. When the bytes are not valid protobuf it returns -1 and response20 stays at
 * its previous value.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 发送一条动态
 */

public class SendTrendScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseSendTrend response20;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response20 = LZCommonBusinessPtlbuf.ResponseSendTrend.parseFrom(bytes);
            return response20.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
