/*
 * Serializes a song selection in which both fields are optional: songId is included only when
 * positive and songName only when it has at least one character, so a request may carry an id, a
 * name, both or neither.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 选歌
 */
public class SelectSongRequest extends BaseClientPacket {

    public long songId;
    public String songName;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestSelectSong.Builder builder = LZGamePtlbuf.RequestSelectSong.newBuilder();
        if (songId > 0) {
            builder.setSongId(songId);
        }
        if (!(songName == null || TextUtils.isEmpty(songName))) {
            builder.setSongName(songName);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
