/*
 * Serializes a widget query for a room and a list of users into RequestGetUsersWidget protobuf
 * bytes, always including the common request head.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.List;

/**
 * 小窗请求
 */
public class GetUsersWidgetRequest extends BaseClientPacket {


    public long roomId;
    public List<Long> userIds;

    /**
     * 将client数据写成bytes
     *
     * @return bytes数据
     */
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetUsersWidget.Builder builder = LZGamePtlbuf.RequestGetUsersWidget.newBuilder();
        // A room id of 0 or below leaves the field unset.
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }

        // A null or empty list adds no user ids.
        if (userIds != null && !userIds.isEmpty()) {
            builder.addAllUserIds(userIds);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
