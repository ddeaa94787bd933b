/*
 * Decodes the reply to a like-trend-comment request into a ResponseLikeTrendComment from
 * LZActiveBusinessPtlbuf and stores it in response18. It returns the message's rcode, or -1 when
 * parsing throws, in which case response18 is left unchanged.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scenes;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 点赞一条评论
 */

public class LikeTrendCommentScene extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponseLikeTrendComment response18;

    @Override
    public int parseResponse(byte[] bytes) {
        try {
            response18 = LZActiveBusinessPtlbuf.ResponseLikeTrendComment.parseFrom(bytes);
            return response18.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // unparsable response: fall through to -1
        }
        return -1;
    }
}
