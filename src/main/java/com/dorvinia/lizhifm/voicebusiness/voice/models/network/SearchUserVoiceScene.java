/*
 * Decodes a ResponseSearchUserVoice reply into a dedicated field on the untyped scene and returns
 * its rcode, or -1 after logging a failure.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SearchUserVoiceScene extends ProtoScene {
    /**
     * Null before the first successful parse; a later failed parse does not overwrite it.
     */
    public LZPodcastBusinessPtlbuf.ResponseSearchUserVoice searchUserVoiceResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            searchUserVoiceResponse = LZPodcastBusinessPtlbuf.ResponseSearchUserVoice.parseFrom(bytes);
            rCode = searchUserVoiceResponse.getRcode();
        } catch (Exception e) {
            // Any exception is logged and converted into the -1 result.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }

}
