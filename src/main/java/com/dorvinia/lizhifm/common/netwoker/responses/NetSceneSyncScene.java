/*
 * Decodes the reply bytes into a ResponseNetSceneSync on the public response38 field and returns
 * the decoded rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NetSceneSyncScene extends ProtoScene {

    public LZUserSyncPtlbuf.ResponseNetSceneSync response38;

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response38 = LZUserSyncPtlbuf.ResponseNetSceneSync.parseFrom(resp);
            retCode = response38.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // Only InvalidProtocolBufferException reaches this log call. Other exceptions escape
            // parseResponse, and after logging -1 is returned.
            LogUtils.error(e);
        }
        return retCode;
    }
}
