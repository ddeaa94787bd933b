/*
 * Decodes the reply to a send-trend-message request into a ResponseSendTrendMsg kept in response21
 * and returns its rcode. A parse failure returns -1 and does not overwrite response21, which is
 * null until a parse succeeds.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 发送一条动态消息
 */

public class SendTrendMsgScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseSendTrendMsg response21;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response21 = LZCommonBusinessPtlbuf.ResponseSendTrendMsg.parseFrom(bytes);
            return response21.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
