/*
 * Parses the voice-lab-cards reply and returns its rcode; although the class is typed by
 * ResponseVoiceLabCards, the parsed message is stored in its own pbResponse field, not the
 * inherited response field.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceLabCardsScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceLabCards> {

    public LZPodcastBusinessPtlbuf.ResponseVoiceLabCards pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Holds the rcode, or -1 if parsing throws and the exception is logged.
        int nRetCmdId = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseVoiceLabCards.parseFrom(data);
            nRetCmdId = pbResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return nRetCmdId;
    }
}
