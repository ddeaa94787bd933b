/*
 * Decodes a ResponseSyncPlaylists from the reply bytes into pbResponse and hands back its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SyncPlaylistsScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseSyncPlaylists pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Any parsing exception is discarded without logging, so -1 is the only sign of failure.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseSyncPlaylists.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
