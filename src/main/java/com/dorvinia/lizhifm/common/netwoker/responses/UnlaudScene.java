/*
 * Decodes the reply into the public responseUnlaud field and returns that message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class UnlaudScene extends ProtoScene {

    public LZSocialSendMsgPtlbuf.ResponseUnlaud responseUnlaud;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseUnlaud = LZSocialSendMsgPtlbuf.ResponseUnlaud.parseFrom(resp);
            retCode = responseUnlaud.getRcode();
        } catch (Exception e) {

        }
        // Every parse exception is caught with no logging. The method returns -1, and
        // responseUnlaud is not reassigned.
        return retCode;
    }
}
