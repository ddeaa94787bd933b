/*
 * Decodes the reply into a ResponseUserVoicelist stored in response and returns its rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserVoicelistScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseUserVoicelist> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseUserVoicelist.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {

        }
        // Returns -1 for a payload parseFrom rejects. The exception is not logged, and response
        // keeps its earlier value.
        return retCode;
    }
}
