/*
 * Serializes a paged status list query: showStatusType is always set, cursor only when non-null,
 * and a head is built during write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Asks for a page of users shown with a status, after cursor.
 */
public class UserShowStatusListRequest extends BaseClientPacket {
    public int showStatusType;
    public String cursor;

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestUserShowStatusList.Builder builder = LZCommonBusinessPtlbuf.RequestUserShowStatusList.newBuilder();
        builder.setShowStatusType(showStatusType);
        // A null cursor is left unset, which keeps the protobuf setter from throwing on null.
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
