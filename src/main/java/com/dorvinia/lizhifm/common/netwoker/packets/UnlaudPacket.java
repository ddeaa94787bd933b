/*
 * Builds a RequestUnlaud message holding one target string per positive id among programId,
 * momentId and generalCommentId, added in that order after the common head.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class UnlaudPacket extends BaseClientPacket {
    public long programId;
    public long momentId;
    public long generalCommentId;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestUnlaud.Builder builder = LZSocialSendMsgPtlbuf.RequestUnlaud.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // 以 id@类型 的形式标明取消点赞的对象
        if (programId > 0) {
            // For example programId 12, momentId 0 and generalCommentId 7 give the targets
            // "12@program" and "7@generalComment"; with all ids at 0 no target is added.
            builder.addTarget(programId + "@program");
        }
        if (momentId > 0) {
            builder.addTarget(momentId + "@moment");
        }
        if (generalCommentId > 0) {
            builder.addTarget(generalCommentId + "@generalComment");
        }
        return builder.build().toByteArray();
    }
}
