/*
 * Parses the reply to a voice verification code request into the inherited response field and
 * returns its result code. Parse errors are logged at warning level rather than as errors, and
 * give -1.
 */
package com.dorvinia.lizhifm.login.common.models.scene2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 语音验证码获取
 */
public class SendVoiceVerifyCodeScene
        extends ProtoScene<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> {

    @Override
    public int parseResponse(byte[] buffer) {
        // If parsing fails, -1 is returned and response is left unchanged.
        int rc = -1;
        try {
            response = LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode.parseFrom(buffer);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.warn(e);
        }
        return rc;
    }
}
