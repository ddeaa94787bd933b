/*
 * Decodes a ResponseManagePlaylist reply and returns its rcode; the raw ProtoScene base is
 * untyped, so the message is kept in its own field.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ManagePlaylistScene extends ProtoScene {
    /**
     * Null until a parse succeeds; a failed parse leaves the previous value in place.
     */
    public LZPodcastBusinessPtlbuf.ResponseManagePlaylist managePlaylistResponse;

    @Override
    public int parseResponse(byte[] data) {
        // Returned unchanged when parseFrom or getRcode throws, and the empty catch gives no log.
        int rCode = -1;
        try {
            managePlaylistResponse = LZPodcastBusinessPtlbuf.ResponseManagePlaylist.parseFrom(data);
            rCode = managePlaylistResponse.getRcode();
        } catch (Exception e) {

        }
        return rCode;
    }
}
