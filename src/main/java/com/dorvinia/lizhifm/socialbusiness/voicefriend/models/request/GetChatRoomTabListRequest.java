/*
 * Encodes a room tab list request: write() sets the head first, adds tabName only when it has
 * content, and returns the serialized RequestGetChatRoomTabList.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 读取房间标签列表
 */
public class GetChatRoomTabListRequest extends BaseClientPacket {
    public String tabName;              //标签名
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetChatRoomTabList.Builder builder = LZGamePtlbuf.RequestGetChatRoomTabList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Names that StringUtils2.isBlankOrNull reports as blank or null, such as null, leave the
        // tab field unset.
        if (!StringUtils2.isBlankOrNull(tabName)) {
            builder.setTabName(tabName);
        }
        return builder.build().toByteArray();
    }
}
