/*
 * Decodes the reply bytes into ResponseGenderInterestedTags, stores it in the inherited response
 * field that GenderInterestedTagsScene reads, and returns its rcode. Any exception while parsing
 * is logged at debug level and turned into -1, leaving response unchanged.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GenderInterestedTagsResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags> {

    @Override
    public int parseResponse(byte[] pktBuff) {
        int result;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags.parseFrom(pktBuff);
            result = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            result = -1;
        }
        return result;
    }
}
