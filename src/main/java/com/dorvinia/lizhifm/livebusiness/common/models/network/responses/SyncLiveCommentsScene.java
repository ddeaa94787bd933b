/*
 * Parses bytes into ResponseSyncLiveComments, keeps it in response, and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class SyncLiveCommentsScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseSyncLiveComments response;
    @Override
    public int parseResponse(byte[] data) {
        // Because the catch below is empty, a failed parse returns this -1 without any log entry.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseSyncLiveComments.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
        }
        return ret;
    }

}
