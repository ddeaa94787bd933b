/*
 * Parses a tag live data reply into tagLiveDataResponse and returns its rcode. When parsing
 * throws, the exception is logged at debug level, -1 is returned and the field keeps its earlier
 * value.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TagLiveDataScene extends ProtoScene {
    public LZPodcastBusinessPtlbuf.ResponseTagLiveData tagLiveDataResponse;

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            tagLiveDataResponse = LZPodcastBusinessPtlbuf.ResponseTagLiveData.parseFrom(data);
            rcode = tagLiveDataResponse.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
