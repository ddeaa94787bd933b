/*
 * Decodes the online-service reply into the inherited response field and returns its rcode. A
 * malformed payload raises InvalidProtocolBufferException, which is logged through LzLogger and
 * gives -1; other exceptions are not caught here.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class OnlineServiceParser extends ProtoScene<LZCommonBusinessPtlbuf.ResponseOnlineService> {

    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseOnlineService.parseFrom(bytes);
            result = response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LzLogger.error(e);
        }
        return result;
    }
}
