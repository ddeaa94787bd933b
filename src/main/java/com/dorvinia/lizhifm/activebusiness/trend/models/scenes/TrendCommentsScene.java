/*
 * Parses the trend-comments reply into a ResponseTrendComments kept in response23 and returns its
 * rcode. On InvalidProtocolBufferException it returns -1 and response23 keeps its former value,
 * which is null before the first successful parse.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 得到一个动态评论信息
 */

public class TrendCommentsScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseTrendComments response23;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response23 = LZCommonBusinessPtlbuf.ResponseTrendComments.parseFrom(bytes);
            return response23.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
