/*
 * Parses the trend-messages reply into a ResponseTrendMessages held in response25 and returns that
 * message's rcode. Bytes that fail to parse yield -1 and leave response25 unchanged, so callers
 * should read it only after checking the code.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 动态消息列表
 */

public class TrendMessagesScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseTrendMessages response25;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response25 = LZCommonBusinessPtlbuf.ResponseTrendMessages.parseFrom(bytes);
            return response25.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
