/*
 * Serializes a request that names songs to remove from a room's selection list. write() copies the
 * public roomId and selectedSongs fields into a LZGamePtlbuf.RequestDeleteSelectedSongs builder
 * and turns each UserIdWithSongId into a protocol userIdWithSongId pair. It then adds the head
 * from RequestHeaders.buildHead() and returns the encoded bytes, so callers fill both fields
 * before calling write().
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量或删除已点歌曲
 */
public class DeleteSelectedSongsRequest extends BaseClientPacket {
    public List<UserIdWithSongId> selectedSongs;  //待删除歌曲列表
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestDeleteSelectedSongs.Builder builder = LZGamePtlbuf.RequestDeleteSelectedSongs.newBuilder();
        // A roomId of 0 or below leaves the room field unset instead of sending it.
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        // A null or empty list adds no pairs, so only the room and head are sent; otherwise each
        // element is mapped in list order, duplicates included.
        if (selectedSongs != null && selectedSongs.size() > 0) {
            List<LZGamePtlbuf.userIdWithSongId> songIds = new ArrayList<>();
            for (UserIdWithSongId userIdWithSongId : selectedSongs) {
                LZGamePtlbuf.userIdWithSongId.Builder idBuilder = LZGamePtlbuf.userIdWithSongId.newBuilder();
                idBuilder.setUserId(userIdWithSongId.userId);
                idBuilder.setSongId(userIdWithSongId.songId);
                songIds.add(idBuilder.build());
            }
            builder.addAllSelectedSongs(songIds);
        }
        builder.setHead(RequestHeaders.buildHead());    
        return builder.build().toByteArray();
    }
}
