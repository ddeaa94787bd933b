/*
 * Decodes the reply into the public responseLaud field and returns that message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class LaudScene extends ProtoScene {

    public LZSocialSendMsgPtlbuf.ResponseLaud responseLaud;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            responseLaud = LZSocialSendMsgPtlbuf.ResponseLaud.parseFrom(resp);
            retCode = responseLaud.getRcode();
        } catch (Exception e) {

        }
        // On any parse exception nothing is logged. The result is -1, and responseLaud keeps its
        // earlier value.
        return retCode;
    }
}
