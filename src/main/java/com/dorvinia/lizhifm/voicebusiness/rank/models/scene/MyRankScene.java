/*
 * Turns the bytes of a my-rank reply into the inherited response field and returns the reply's
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.network.scene
 * descripition:我的音频榜数据
 */

public class MyRankScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseMyRank> {
    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response = LZPodcastBusinessPtlbuf.ResponseMyRank.parseFrom(bytes);
            return response.getRcode();

        } catch (Exception e) {
            // On any exception the error is logged and -1 is returned, leaving response as it was
            // before the call.
            LogUtils.debug(e);
            return -1;
        }

    }
}
