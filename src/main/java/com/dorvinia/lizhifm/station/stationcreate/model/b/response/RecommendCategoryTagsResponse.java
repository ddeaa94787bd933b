/*
 * Decodes the reply to a recommended-category-tags request into the public response213 field and
 * returns the rcode it carries, or -1 when the bytes cannot be parsed.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.b.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecommendCategoryTagsResponse extends ProtoScene {
    public LZPodcastBusinessPtlbuf.ResponseStationRecommendCategoryTags response213;

    /**
     * 解析response
     *
     * @param data
     * @return rcode
     */
    @Override
    public int parseResponse(byte[] data) {
        int rCode = -1;
        try {
            // The result is stored in response213, not in the inherited response field, so callers
            // read it from here.
            response213 = LZPodcastBusinessPtlbuf.ResponseStationRecommendCategoryTags.parseFrom(data);
            rCode = response213.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rCode;
    }
}
