/*
 * Decodes the user-trend reply into a ResponseUserTrend held in response28 and returns its rcode.
 * When parsing throws it returns -1 and response28 stays at its previous value, which is null
 * until the first successful parse.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 得到用户动态
 */

public class UserTrendScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseUserTrend response28;
    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response28 = LZCommonBusinessPtlbuf.ResponseUserTrend.parseFrom(bytes);
            return response28.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
