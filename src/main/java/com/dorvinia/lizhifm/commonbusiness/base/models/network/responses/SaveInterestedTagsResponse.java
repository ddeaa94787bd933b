/*
 * Parses the save-tags reply into ResponseSaveInterestedTags, keeps it in the inherited response
 * field for SaveInterestedTagsScene, and returns its rcode. A thrown exception is logged at debug
 * level and yields -1, so a failed parse does not overwrite response.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SaveInterestedTagsResponse extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags> {

    @Override
    public int parseResponse(byte[] pktBuff) {
        int result;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags.parseFrom(pktBuff);
            result = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            result = -1;
        }
        return result;
    }
}
