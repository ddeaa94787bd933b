/*
 * Decodes the interest-list reply into pbResponse and returns the server's rcode from it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class InterestListScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseInterestList pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // On failure the exception is logged only at debug level and -1 is returned; pbResponse
        // keeps its previous value.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseInterestList.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
