/*
 * Decodes the feedback response bytes and reports the server's result code.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.feedback.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FeedbackParser extends ProtoScene {

    public LZUserCommonPtlbuf.ResponseFeedBack response;

    @Override
    public int parseResponse(byte[] buffer) {
        int ret = -1;
        try {
            response = LZUserCommonPtlbuf.ResponseFeedBack.parseFrom(buffer);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
