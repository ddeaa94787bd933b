/*
 * Decodes the jockey rank list reply into response, which callers read after parseResponse
 * returns, and passes back the reply's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.network.scene
 * descripition:主播榜数据
 */

public class JockeyRankListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseJockeyRankList> {

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZPodcastBusinessPtlbuf.ResponseJockeyRankList.parseFrom(bytes);
            return response.getRcode();

        } catch (Exception e) {
            // -1 marks a body that failed to decode. Response is not assigned in that case, so it
            // does not reflect this reply.
            LogUtils.debug(e);
            return -1;
        }

    }
}
