/*
 * Decodes the server's reply bytes into a ResponseAssociativePlaylists message, keeps it in a
 * public field and hands its rcode back to the caller.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class AssociativePlaylistsScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseAssociativePlaylists pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // -1 is returned when parsing throws, and the exception is swallowed without logging.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseAssociativePlaylists.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
