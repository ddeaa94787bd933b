/*
 * Parses a multi-type search reply into the inherited response field and returns its rcode. Any
 * parse exception is dropped silently, giving -1 and leaving response unchanged.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 *  获得多种类型的搜索结果
 */
public class MultitSearchScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseMultitSearch> {

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseMultitSearch.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception ignore) {
        }
        return rcode;
    }
}
