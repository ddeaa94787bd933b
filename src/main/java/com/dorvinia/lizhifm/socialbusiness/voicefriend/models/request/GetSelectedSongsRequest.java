/*
 * Encodes a request for the songs selected under a program: write() sets programId only when it is
 * positive, adds the head and returns the serialized RequestGetSelectedSongs.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class GetSelectedSongsRequest extends BaseClientPacket {
    public long programId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetSelectedSongs.Builder builder = LZGamePtlbuf.RequestGetSelectedSongs.newBuilder();
        // A programId of 0 or less leaves the field unset, so a fresh instance sends only the
        // head.
        if (programId > 0) {
            builder.setProgramId(programId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
