/*
 * Parses the reply into ResponseRecommendPlaylistCard, keeps it in the public
 * recommendPlaylistCard field, and returns the rcode it carries.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecommendPlaylistCardResponseParser extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseRecommendPlaylistCard recommendPlaylistCard;

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            recommendPlaylistCard = LZPodcastBusinessPtlbuf.ResponseRecommendPlaylistCard.parseFrom(bArr);
            return recommendPlaylistCard.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // Any exception is logged at error level and gives -1, and the field keeps its earlier
            // value.
            return -1;
        }
    }

}
