/*
 * Decodes the reply to a submitted service evaluation into the inherited response field and
 * returns its rcode. Only InvalidProtocolBufferException is caught, and its stack trace is printed
 * before -1 is returned; other exceptions escape.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class SendOnlineServiceEvaluationParser extends ProtoScene<LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation> {

    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseSendOnlineServiceEvaluation.parseFrom(bytes);
            result = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }
}
