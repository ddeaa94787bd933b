/*
 * Decodes ResponseSubscribeUpdateList into the inherited response field, which
 * SubscribeUpdateListRequest reads in onResponse, and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SubscribeUpdateListResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList> {
    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            // Exceptions are logged at error level and give -1, so response keeps its previous
            // value.
            return -1;
        }
    }
}
