/*
 * Turns the reply to a like-trend request into a ResponseLikeTrend held in response17 and returns
 * its rcode. If the bytes fail to parse, it returns -1 and response17 keeps whatever value it had
 * before, initially null.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 赞一个动态
 */

public class LikeTrendScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseLikeTrend response17;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response17 = LZCommonBusinessPtlbuf.ResponseLikeTrend.parseFrom(bytes);
            return response17.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
