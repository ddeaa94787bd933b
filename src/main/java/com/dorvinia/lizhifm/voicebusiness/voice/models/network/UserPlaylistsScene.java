/*
 * Parses the user-playlists reply into the typed response field from ProtoScene and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserPlaylistsScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseUserPlaylists> {

    @Override
    public int parseResponse(byte[] data) {
        // Silently falls back to -1 when parsing throws.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseUserPlaylists.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
