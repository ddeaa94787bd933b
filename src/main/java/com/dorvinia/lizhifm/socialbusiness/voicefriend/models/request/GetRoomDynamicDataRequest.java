/*
 * Encodes a batch query for live data of several rooms: write() copies roomIds into a
 * RequestGetRoomDynamicData when the list has entries, adds the head and returns the bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.List;

public class GetRoomDynamicDataRequest extends BaseClientPacket {

    public List<Long> roomIds;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetRoomDynamicData.Builder builder = LZGamePtlbuf.RequestGetRoomDynamicData.newBuilder();
        // With a null or empty list no ids are added; otherwise entries go in list order.
        if (roomIds != null && roomIds.size() > 0) {
            builder.addAllRoomIds(roomIds);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
