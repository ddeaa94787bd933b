/*
 * Serializes a song feedback request with two optional fields: the name is sent only when it is
 * neither null nor empty, and the song type only when it is positive, so an all-default instance
 * carries just the head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * feedback for song names
 */

public class ReportSongRequest extends BaseClientPacket {

    public int songType;
    public String songName;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestReportSong.Builder builder = LZGamePtlbuf.RequestReportSong.newBuilder();
        if (!(songName == null || TextUtils.isEmpty(songName))) {
            builder.setSongName(songName);
        }
        if (songType > 0) {
            builder.setSongType(songType);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
