/*
 * Serializes a live user info query into RequestLiveUserInfo bytes. It carries one user id, an
 * optional list of user ids and an optional target id.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveUserInfo;

import java.util.List;

public class LiveUserInfoRequest extends BaseClientPacket {
    public long userId;
    public List<Long> userIds;
    public long targetId;

    @Override
    public byte[] write() {
        RequestLiveUserInfo.Builder builder = RequestLiveUserInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // targetId is sent only when positive. userId is always set.
        if (targetId > 0) {
            builder.setTargetId(targetId);
        }
        builder.setUserId(userId);
        // A null list is skipped. An empty list adds nothing, so the message carries no user ids.
        if (userIds != null) {
            builder.addAllUserIds(userIds);
        }
        return builder.build().toByteArray();
    }
}
