/*
 * Decodes the reply bytes as ResponseClassicPlayerEasterEgg into the inherited response field, and
 * returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.player.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ClassicPlayerEasterEggResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseClassicPlayerEasterEgg> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponseClassicPlayerEasterEgg.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            // On any decode exception the error is logged at debug level and -1 is returned.
            return -1;
        }
    }
}
