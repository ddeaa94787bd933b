/*
 * Parses the reply listing top users' voices into pbResponse and returns the message's rcode to
 * the caller.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TopUserVoiceListScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseTopUserVoiceList pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 if parsing throws, with the exception written only to the debug log.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseTopUserVoiceList.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
