/*
 * Decodes response bytes into LZLivePtlbuf.ResponseSyncLives, stored in response, and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SyncLivesScene extends ProtoScene {

    public LZLivePtlbuf.ResponseSyncLives response;
    @Override
    public int parseResponse(byte[] data) {
        // Returned unchanged as -1 if parseFrom or getRcode throws, after the exception goes to
        // LogUtils.error.
        int ret = -1;
        try {
            response = LZLivePtlbuf.ResponseSyncLives.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return ret;
    }

}
