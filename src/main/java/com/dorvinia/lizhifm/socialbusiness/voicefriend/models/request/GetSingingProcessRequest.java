/*
 * Encodes a request for a room's sung and requested songs: write() always sends roomId and the
 * head, adds songId and keyword only when they hold a value, and returns the
 * RequestGetSingingProcess bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 *  获取已经演唱和点歌列表
 */
public class GetSingingProcessRequest extends BaseClientPacket {

    public long roomId;
    public long songId;
    public String keyword;
    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetSingingProcess.Builder builder = LZGamePtlbuf.RequestGetSingingProcess.newBuilder();
        builder.setRoomId(roomId);
        // A songId of 0, the default, or below is left unset.
        if (songId > 0) {
            builder.setSongId(songId);
        }
        // TextUtils.isEmpty returns true for null as well as "", so both skip the keyword, while a
        // whitespace-only string is still sent.
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
