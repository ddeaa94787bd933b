/*
 * Decodes the reply to a short-audio upload and returns the result code the server put in it.
 */
package com.dorvinia.lizhifm.station.posts.scene;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UploadShortAudioScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio> {
    @Override
    public int parseResponse(byte[] responseBytes) {
        // Returned as -1 if parseFrom or getRcode throws, with the exception only logged. A failed
        // parse leaves response unassigned by this call.
        int status = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseUploadShortAudio.parseFrom(responseBytes);
            status = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return status;
    }

}
