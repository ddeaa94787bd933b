/*
 * Parses a tag keyword list reply into the inherited response field and returns its rcode. Any
 * exception is swallowed silently, giving -1 and leaving response unchanged.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class TagKeywordListScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseSearchTagKeywordListWithinGroup> {
    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseSearchTagKeywordListWithinGroup.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception ignore) {
        }
        return rcode;
    }
}
