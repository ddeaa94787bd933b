/*
 * Decodes a ResponseManagePlaylistData reply into the inherited typed response field and returns
 * the reply's result code.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ManagePlaylistDataScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseManagePlaylistData> {
    @Override
    public int parseResponse(byte[] data) {
        // Stays -1 if parsing throws; the catch is empty, so nothing is logged and response keeps
        // its earlier value.
        int rCode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseManagePlaylistData.parseFrom(data);
            rCode = response.getRcode();
        } catch (Exception e) {

        }
        return rCode;
    }
}
