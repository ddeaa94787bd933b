/*
 * Parses ResponseQualityVoiceCard into its own public field instead of the generic response field,
 * and returns the message's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class QualityVoiceCardResponseParser extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseQualityVoiceCard qualityVoiceCard;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            qualityVoiceCard = LZPodcastBusinessPtlbuf.ResponseQualityVoiceCard.parseFrom(bArr);
            return qualityVoiceCard.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // On failure the error is logged at error level, -1 is returned and the field is not
            // reassigned.
            return -1;
        }
    }

}
