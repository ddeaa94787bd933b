/*
 * Encodes a widget lookup that can name a single user, a list of users, or both: write() adds
 * userId when positive and userIds when non-empty, attaches the head and returns the serialized
 * RequestGetUsersWidget.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.List;

/**
 * 读取用户的小组件
 */
public class GetUsersWidgetRequest extends BaseClientPacket {
    public List<Long> userIds;
    public long userId;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetUsersWidget.Builder builder = LZGamePtlbuf.RequestGetUsersWidget.newBuilder();
        // The two filters are independent; with userId 0 and a null list only the head is sent.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        if (userIds != null && !userIds.isEmpty()) {
            builder.addAllUserIds(userIds);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
