/*
 * Builds a RequestRelatedUserList message for one user and relation type, carrying sinceId and
 * limit exactly as set plus the common request head; write() returns its serialized bytes.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class RelatedUserListPacket extends BaseClientPacket {
    public long userId;
    public int relationType;
    public long sinceId;
    public int limit;
    public String extra;
    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestRelatedUserList.Builder builder = LZCommonBusinessPtlbuf.RequestRelatedUserList.newBuilder();
        builder.setUserId(userId);
        builder.setRelationType(relationType);
        builder.setSinceId(sinceId);
        builder.setLimit(limit);
        // extra is written only when StringUtils2.isBlankOrNull returns false for it, so any other
        // value leaves the field absent from the message.
        if (! StringUtils2.isBlankOrNull(extra)) {
            builder.setExtra(extra);
        }
        builder.setHead(RequestHeaders.buildHead());
        LZCommonBusinessPtlbuf.RequestRelatedUserList pb = builder.build();
        return pb.toByteArray();
    }


}
