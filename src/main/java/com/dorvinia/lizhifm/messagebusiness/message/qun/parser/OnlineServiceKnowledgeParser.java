/*
 * Decodes the online-service knowledge reply into the inherited response field and returns its
 * rcode. Only InvalidProtocolBufferException is caught and printed, giving -1; any other runtime
 * exception propagates to the caller.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class OnlineServiceKnowledgeParser extends ProtoScene<LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge> {

    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseOnlineServiceKnowledge.parseFrom(bytes);
            result = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }
}
