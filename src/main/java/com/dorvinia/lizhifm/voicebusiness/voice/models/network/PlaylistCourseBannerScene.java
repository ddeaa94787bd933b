/*
 * Decodes a ResponsePlaylistCourseBanner reply into the typed response field and reports the
 * server's rcode to the caller.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PlaylistCourseBannerScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner> {
    @Override
    public int parseResponse(byte[] data) {
        // The -1 default survives only when an exception skips the rcode read, and that exception
        // is dropped silently.
        int rCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponsePlaylistCourseBanner.parseFrom(data);
            rCode = response.getRcode();
        } catch (Exception e) {

        }
        return rCode;
    }
}
