/*
 * Turns reply bytes into a ResponsePlaylistCollection message, keeps it in the inherited response
 * field and returns its rcode.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.podcast;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ExceptionHandler;

public class PlaylistCollectionScene extends ProtoScene<LZPodcastBusinessPtlbuf.ResponsePlaylistCollection> {

    @Override
    public int parseResponse(byte[] bArr) {
        try {
            this.response = LZPodcastBusinessPtlbuf.ResponsePlaylistCollection.parseFrom(bArr);
            return this.response.getRcode();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            // A malformed payload makes parseFrom throw, which lands here and yields -1 without
            // touching response.
            return -1;
        }
    }
}
