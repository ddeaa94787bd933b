/*
 * Decodes the raw bytes of a check-jockey reply into the inherited response field and hands back
 * the reply's rcode for the caller to judge.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.network.scene
 * descripition:主播校验回包解析
 */
public class CheckJockeyScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseCheckJockey> {

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZPodcastBusinessPtlbuf.ResponseCheckJockey.parseFrom(bytes);
            return response.getRcode();

        } catch (Exception e) {
            // Any decoding failure is logged and mapped to -1. In that case response is not
            // assigned and keeps whatever value it held before this call.
            LogUtils.debug(e);
            return -1;
        }

    }

}
