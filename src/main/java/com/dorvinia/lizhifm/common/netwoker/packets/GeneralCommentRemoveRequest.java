/*
 * Serializes a request to remove a comment, identified by commentId, with a type value passed
 * through unchanged.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * @Description 删除指定节目中的评论请求实体
 */
public class GeneralCommentRemoveRequest extends BaseClientPacket {
    /**
     * Both fields are always written, so an unset commentId goes out as 0.
     */
    public int type;
    public long commentId;
    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestGeneralCommentRemove.Builder builders = LZCommonBusinessPtlbuf.RequestGeneralCommentRemove.newBuilder();
        builders.setType(type);
        builders.setCommentId(commentId);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
