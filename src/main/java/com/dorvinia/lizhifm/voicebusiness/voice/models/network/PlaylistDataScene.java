/*
 * Turns raw ResponsePlaylistData bytes into the inherited response message and returns the rcode
 * it carries.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PlaylistDataScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePlaylistData> {
    @Override
    public int parseResponse(byte[] data) {
        // A throwing parse leaves this at -1 with no log, and response still holds whatever it
        // held before.
        int rCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponsePlaylistData.parseFrom(data);
            rCode = response.getRcode();
        } catch (Exception e) {

        }
        return rCode;
    }
}
