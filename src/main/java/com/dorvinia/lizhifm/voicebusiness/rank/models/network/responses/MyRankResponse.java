package com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parses the ResponseMyRank reply into response; returns its rcode, or -1 when it does not parse.
 */
public class MyRankResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseMyRank> {

    @Override
    public int parseResponse(byte[] data) {
        try {
            response = LZPodcastBusinessPtlbuf.ResponseMyRank.parseFrom(data);
            return response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }
    }
}
