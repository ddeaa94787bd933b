/*
 * Turns the share-list reply into a ResponseTrendShareList stored in response26 and returns its
 * rcode. When the bytes are not valid protobuf it returns -1 and response26 keeps its earlier
 * value, initially null.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 获取分享列表
 */

public class TrendShareListScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseTrendShareList response26;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response26 = LZCommonBusinessPtlbuf.ResponseTrendShareList.parseFrom(bytes);
            return response26.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
