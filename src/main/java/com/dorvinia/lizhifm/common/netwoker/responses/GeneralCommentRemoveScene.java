/*
 * Parses the reply bytes as a ResponseGeneralCommentRemove into response and hands back the rcode
 * from that message.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class GeneralCommentRemoveScene extends ProtoScene<LZCommonBusinessPtlbuf.ResponseGeneralCommentRemove> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZCommonBusinessPtlbuf.ResponseGeneralCommentRemove.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {

        }
        // A failed parse is caught without logging, leaving retCode at its initial -1 and response
        // untouched.
        return retCode;
    }
}
