/*
 * Parses the reply to a remove-trend-comment request into a ResponseRemoveTrendComment stored in
 * response19 and returns that message's rcode. Invalid protobuf bytes give -1 and leave response19
 * as it was, so callers should check the code first.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * 删除一条动态的评论
 */

public class RemoveTrendCommentScene extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseRemoveTrendComment response19;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response19 = LZCommonBusinessPtlbuf.ResponseRemoveTrendComment.parseFrom(bytes);
            return response19.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
