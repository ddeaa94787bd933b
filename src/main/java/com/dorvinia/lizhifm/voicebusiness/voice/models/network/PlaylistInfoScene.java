/*
 * Parses a ResponsePlaylistInfo reply into its own public field, because the base scene is
 * untyped, and returns the reply's rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PlaylistInfoScene extends ProtoScene {
    /**
     * Set only by a successful parseFrom; stays null before that, and a later failure does not
     * clear it.
     */
    public LZPodcastBusinessPtlbuf.ResponsePlaylistInfo playlistInfoResponse;

    @Override
    public int parseResponse(byte[] bytes) {
        int rCode;
        try {
            playlistInfoResponse = LZPodcastBusinessPtlbuf.ResponsePlaylistInfo.parseFrom(bytes);
            rCode = playlistInfoResponse.getRcode();
        } catch (Exception e) {
            // Failures are logged before falling back to -1, unlike the silent catches in some
            // sibling scenes.
            LogUtils.error(e);
            rCode = -1;
        }
        return rCode;
    }
}
