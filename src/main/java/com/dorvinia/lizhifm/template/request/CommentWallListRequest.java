/*
 * Encodes a paging request: write() copies offset, limit, targetId and cursor into a
 * RequestCommentWallList builder, adds a freshly built header, and returns the serialized protobuf
 * bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class CommentWallListRequest extends BaseClientPacket {
    public int offset;
    public int limit;
    public long targetId;
    public String cursor;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestCommentWallList.Builder builder = LZRecordBusinessPtlbuf.RequestCommentWallList.newBuilder();
        // cursor has no null fallback here, so it must be set before write(), because protobuf
        // builders reject null strings.
        builder.setHead(RequestHeaders.buildHead()).setOffset(offset).setLimit(limit).setTargetId(targetId).setCursor(cursor);
        return builder.build().toByteArray();
    }
}
