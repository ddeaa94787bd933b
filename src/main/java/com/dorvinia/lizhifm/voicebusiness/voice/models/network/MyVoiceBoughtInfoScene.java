/*
 * Parses a ResponseMyVoiceBoughtInfo reply into the inherited response field and returns its
 * rcode, or -1 when decoding fails.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MyVoiceBoughtInfoScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo> {
    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo.parseFrom(bytes);
            rCode = response.getRcode();
        } catch (Exception e) {
            // Any exception is logged and then mapped to -1; if parseFrom itself threw, response
            // was never reassigned.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
