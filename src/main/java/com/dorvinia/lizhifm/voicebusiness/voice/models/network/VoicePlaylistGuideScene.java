/*
 * Decodes the voice playlist guide reply into pbResponse and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class VoicePlaylistGuideScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseVoicePlaylistGuide pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Any exception leaves this at -1 and is swallowed without logging.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseVoicePlaylistGuide.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
