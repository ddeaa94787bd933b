/*
 * Serializes a request to pin one selected song in a room: the room id is sent only when positive,
 * and the song only when selectedSong is not null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 置顶已点的歌曲
 */

public class TopSelectedSongRequest extends BaseClientPacket {

    public long roomId;
    public UserIdWithSongId selectedSong;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestTopSelectedSong.Builder builder = LZGamePtlbuf.RequestTopSelectedSong.newBuilder();
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        if (selectedSong != null) {
            // The common bean is converted into the protobuf userIdWithSongId by copying its user
            // id and song id into a nested builder, which is built and attached.
            LZGamePtlbuf.userIdWithSongId.Builder selectedSongBuilder = LZGamePtlbuf.userIdWithSongId.newBuilder();
            selectedSongBuilder.setUserId(selectedSong.userId);
            selectedSongBuilder.setSongId(selectedSong.songId);
            builder.setSelectedSong(selectedSongBuilder.build());
        }

        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
