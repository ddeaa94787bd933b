/*
 * Parses a recently-visited reply into the inherited response field and returns its rcode. Any
 * exception is swallowed, so -1 comes back and response keeps its earlier value.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

/**
 * 获取最近访问
 */
public class RecentlyVisitedScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseRecentlyVisited> {

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseRecentlyVisited.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception ignore) {
        }
        return rcode;
    }

}
