/*
 * Decodes the reply listing users who liked a trend into a ResponseTrendLikeUsers stored in
 * response24 and returns its rcode. If parsing fails it returns -1 and response24 is not
 * reassigned.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 赞过一条动态的人
 */

public class TrendLikeUsersScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseTrendLikeUsers response24;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response24 = LZCommonBusinessPtlbuf.ResponseTrendLikeUsers.parseFrom(bytes);
            return response24.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
