/*
 * Reads the sync-voices reply into pbResponse and returns the rcode it carries.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SyncVoicesScene extends ProtoScene {

    public LZPodcastBusinessPtlbuf.ResponseSyncVoices pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // -1 when parsing throws; nothing is logged and pbResponse is not reassigned.
        int rcode = -1;
        try {
            pbResponse = LZPodcastBusinessPtlbuf.ResponseSyncVoices.parseFrom(data);
            rcode = pbResponse.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
