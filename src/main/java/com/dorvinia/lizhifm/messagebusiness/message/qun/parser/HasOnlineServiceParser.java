/*
 * Decodes the reply that reports whether online service is available into hasOnlineServiceResponse
 * and returns its rcode. All exceptions are caught and ignored, so callers see only -1 and an
 * unchanged field.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class HasOnlineServiceParser extends ProtoScene {

    public LZCommonBusinessPtlbuf.ResponseHasOnlineService hasOnlineServiceResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            hasOnlineServiceResponse = LZCommonBusinessPtlbuf.ResponseHasOnlineService.parseFrom(bytes);
            result = hasOnlineServiceResponse.getRcode();
        } catch (Exception ex) {
        }
        return result;
    }
}
