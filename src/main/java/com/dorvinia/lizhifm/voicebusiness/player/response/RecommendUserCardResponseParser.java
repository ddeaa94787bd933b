/*
 * Stores the decoded ResponseRecommendUserCard in recommendUserCard rather than the inherited
 * response field, and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecommendUserCardResponseParser extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseRecommendUserCard recommendUserCard;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            recommendUserCard = LZPodcastBusinessPtlbuf.ResponseRecommendUserCard.parseFrom(bArr);
            return recommendUserCard.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // Parse errors are logged at error level and reported as -1, with the field left as it
            // was.
            return -1;
        }
    }

}
