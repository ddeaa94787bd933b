/*
 * Parses a voice-filter-list reply into response185 and returns its rcode. When parsing throws, it
 * logs the exception and returns -1.
 */
package com.dorvinia.lizhifm.recordbusiness.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceFilterListResponse extends ProtoScene{
    public LZCommonBusinessPtlbuf.ResponseVoiceFilterList response185;

    @Override
    public int parseResponse(byte[] data) {
        int errorCode = -1;
        try {
            // On failure response185 is left as it was, null if nothing has parsed yet.
            response185 = LZCommonBusinessPtlbuf.ResponseVoiceFilterList.parseFrom(data);
            errorCode = response185.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return errorCode;
    }
}
