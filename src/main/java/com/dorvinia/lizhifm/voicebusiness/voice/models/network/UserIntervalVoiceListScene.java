/*
 * Decodes a ResponseUserIntervalVoiceList into the inherited response field and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserIntervalVoiceListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseUserIntervalVoiceList> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 means parsing threw; the exception is dropped without any log entry.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseUserIntervalVoiceList.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
