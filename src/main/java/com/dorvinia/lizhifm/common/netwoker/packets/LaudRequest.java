/*
 * Serializes a like request whose targets are strings of the form id@kind, built from the three
 * optional ids.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * @Description 点赞请求实体
 */
public class LaudRequest extends BaseClientPacket {
    public long programId;
    public long momentId;
    public long generalCommentId;

    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestLaud.Builder builders = LZSocialSendMsgPtlbuf.RequestLaud.newBuilder();
        builders.setHead(RequestHeaders.buildHead());
        // Each positive id adds one target, so a request carries zero to three. For example,
        // programId 15 with the other ids at 0 yields only "15@program".
        if(programId>0)
            builders.addTarget(programId+"@program");
        if(momentId>0)
            builders.addTarget(momentId+"@moment");
        if(generalCommentId>0)
            builders.addTarget(generalCommentId+"@generalComment");
        return builders.build().toByteArray();
    }
}
