/*
 * Serializes a song-info request that always carries a standard header, and carries the keyword
 * only when it has text.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class SongInfoScene extends BaseClientPacket {
    public String songKeyword;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetSongInfo.Builder builder = LZGamePtlbuf.RequestGetSongInfo.newBuilder();
        // TextUtils.isEmpty treats null as empty too, so both null and "" leave the keyword field
        // unset rather than sending an empty value.
        boolean needSongKeyword = songKeyword != null && !TextUtils.isEmpty(songKeyword);
        if (needSongKeyword) {
            builder.setKeyword(songKeyword);
        }
        builder.setHead(RequestHeaders.buildHead());
        LZGamePtlbuf.RequestGetSongInfo message = builder.build();
        return message.toByteArray();
    }
}
