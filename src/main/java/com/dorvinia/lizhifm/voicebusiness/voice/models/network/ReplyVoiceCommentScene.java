/*
 * Decodes a ResponseReplyVoiceComment reply into the inherited typed response field and returns
 * the rcode the server set.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ReplyVoiceCommentScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> {
    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment.parseFrom(bytes);
            rCode = response.getRcode();
        } catch (Exception e) {
            // Any exception, whether from parseFrom or getRcode, is logged and mapped to -1;
            // response keeps its old value if parseFrom threw.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
