/*
 * Parses an activity voice upload reply into a public field, returning the reply's rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UploadActivityVoiceResponse extends ProtoScene {
    public LZAsyncUploadPtlbuf.ResponseUploadActivityVoice responseUploadActivityVoice;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           // The field is set only if parseFrom returns, so after a failure callers still see the
           // previous message, or null if none was ever parsed.
           responseUploadActivityVoice = LZAsyncUploadPtlbuf.ResponseUploadActivityVoice.parseFrom(buffer);
           return responseUploadActivityVoice.getRcode();
        } catch (Exception x) {
            LogUtils.error(x);
        }
        return -1;
    }
}
