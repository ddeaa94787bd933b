/*
 * Serializes a common-comment request that carries only the shared request head, so calls differ
 * at most in what RequestHeaders.buildHead returns.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * <p>
 * 常用评论请求
 */

public class CommonCommentRequest extends BaseClientPacket {

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestCommonComment.Builder builder = LZLiveBusinessPtlbuf.RequestCommonComment.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
