/*
 * Turns the sync-trends reply into a ResponseSyncTrends held in response22 and returns its rcode.
 * Unparsable bytes give -1 without touching response22, so the field may still hold an earlier
 * successful reply.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 同步动态
 */

public class SyncTrendsScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseSyncTrends response22;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response22 = LZCommonBusinessPtlbuf.ResponseSyncTrends.parseFrom(bytes);
            return response22.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
