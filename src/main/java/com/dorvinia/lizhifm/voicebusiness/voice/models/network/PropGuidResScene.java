/*
 * Decodes a ResponsePropGuidRes reply into a public field on the untyped scene and returns the
 * reply's rcode, or -1 if decoding throws.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PropGuidResScene extends ProtoScene {
    /**
     * Assigned only when parseFrom succeeds, so it can be null or stale after a failure.
     */
    public LZSocialSendMsgPtlbuf.ResponsePropGuidRes propGuidResResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            propGuidResResponse = LZSocialSendMsgPtlbuf.ResponsePropGuidRes.parseFrom(bytes);
            rCode = propGuidResResponse.getRcode();
        } catch (Exception e) {
            // Every exception type is caught, logged and turned into -1.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
