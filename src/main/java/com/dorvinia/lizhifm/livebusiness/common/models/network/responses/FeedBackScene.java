/*
 * Decodes the response bytes into a ResponseFeedBack, keeps it in the public response field and
 * returns that message's rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class FeedBackScene extends ProtoScene {
    public LZUserCommonPtlbuf.ResponseFeedBack response;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZUserCommonPtlbuf.ResponseFeedBack.parseFrom(bytes);
            return response.getRcode();
        } catch (Exception e) {
            // Any failure prints a stack trace and yields -1, and response keeps whatever it held
            // before.
            e.printStackTrace();
            return -1;
        }
    }
}
