/*
 * Decodes a ResponsePodcastVoiceCards message into the inherited response field and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PodcastVoiceCardsResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // A parse exception is logged at error level, not debug, and returns -1.
            return -1;
        }
    }
}
