/*
 * Decodes a voice rank list reply into response and returns its rcode, or -1 when the bytes cannot
 * be parsed.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.network.scene
 * descripition:音频榜数据
 */

public class VoiceRankListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceRankList> {

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZPodcastBusinessPtlbuf.ResponseVoiceRankList.parseFrom(bytes);
            return response.getRcode();

        } catch (Exception e) {
            // The catch is broad and covers any exception from decoding, not only protocol errors.
            // Each one is logged at debug level before -1 is returned.
            LogUtils.debug(e);
            return -1;
        }

    }

}
