/*
 * Serializes a singing operation for a room: roomId and singingType are always written, while
 * songName and songExtra are added only when they are not blank or null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 点歌请求
 */
public class OperateSingingRequest extends BaseClientPacket {

    public long roomId;
    public int singingType;
    public String songName;
    public String songExtra;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestOperateSinging.Builder builder = LZGamePtlbuf.RequestOperateSinging.newBuilder();
        builder.setRoomId(roomId);
        builder.setSingingType(singingType);
        // Each string is checked on its own, so a request may carry songExtra without songName.
        if (!StringUtils2.isBlankOrNull(songName)) {
            builder.setSongName(songName);
        }
        if (!StringUtils2.isBlankOrNull(songExtra)) {
            builder.setSongExtra(songExtra);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
