/*
 * Parses the server's reply to a delete-trend request into a ResponseDeleteTrend and keeps it in
 * response16 for callers. It returns that message's rcode, or -1 when the bytes are not valid
 * protobuf, in which case response16 keeps its earlier value.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 删除动态
 */

public class DeleteTrendScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseDeleteTrend response16;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response16 = LZCommonBusinessPtlbuf.ResponseDeleteTrend.parseFrom(bytes);
            return response16.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1 ;
    }
}
