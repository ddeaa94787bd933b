/*
 * Parses a search suggestion reply into multitThinkResponse and returns its rcode. When parsing
 * throws, the exception is logged at debug level, -1 is returned and the field is left as it was.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 *获得搜索联想数据
 */
public class SearchMultitThinkScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseSearchMultitThink multitThinkResponse;

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            multitThinkResponse = LZPodcastBusinessPtlbuf.ResponseSearchMultitThink.parseFrom(data);
            rcode = multitThinkResponse.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
