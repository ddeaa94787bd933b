/*
 * Encodes a voice room metadata request with the same rules as the singing-process request: roomId
 * and head always, songId only when positive, keyword only when non-empty, then returns the
 * serialized RequestGetVoiceChatRoomData bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

//获取语音房间元数据

public class GetVoiceChatRoomDataRequest extends BaseClientPacket {
    public long songId;
    public long roomId;
    public String keyword;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetVoiceChatRoomData.Builder builder = LZGamePtlbuf.RequestGetVoiceChatRoomData.newBuilder();
        builder.setRoomId(roomId);
        if (songId > 0) {
            builder.setSongId(songId);
        }
        // TextUtils.isEmpty treats null as empty, so null and "" are both skipped; for example
        // songId 0 with keyword null sends just roomId and the head.
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
