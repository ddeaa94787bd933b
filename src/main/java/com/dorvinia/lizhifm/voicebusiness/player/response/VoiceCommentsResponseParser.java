/*
 * Decodes ResponseVoiceComments into the inherited response field and returns the rcode it
 * carries.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceCommentsResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseVoiceComments> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseVoiceComments.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            // A parse exception is logged at debug level and gives -1.
            return -1;
        }
    }
}
