/*
 * Decodes a fans-notification reply into the inherited response field and returns its rcode. Any
 * exception during decoding is swallowed, which yields -1 and leaves response unchanged.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class FansNotifysParser extends ProtoScene<LZCommonBusinessPtlbuf.ResponseFansNotifys> {
    @Override
    public int parseResponse(byte[] bytes) {
        int result = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseFansNotifys.parseFrom(bytes);
            result = response.getRcode();
        } catch (Exception ex) {
        }
        return result;
    }
}
