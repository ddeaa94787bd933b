/*
 * Encodes a request for voice room list banners of one activity type: write() sets activityType
 * and the head on a RequestGetVoiceChatRoomListActivity and returns the bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 获取语音房间横幅
 */
public class GetVoiceChatRoomListActivityRequest extends BaseClientPacket {
    public int activityType;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetVoiceChatRoomListActivity.Builder builder = LZGamePtlbuf.RequestGetVoiceChatRoomListActivity.newBuilder();
        // activityType defaults to 0 and is always sent.
        builder.setActivityType(activityType);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
