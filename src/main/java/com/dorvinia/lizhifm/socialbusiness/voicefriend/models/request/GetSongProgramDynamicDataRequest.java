/*
 * Encodes a batch query for dynamic data of several song programs: write() adds programIds when
 * the list is non-empty, adds the head and returns the serialized
 * RequestGetSongProgramDynamicData.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

import java.util.List;

public class GetSongProgramDynamicDataRequest extends BaseClientPacket {
    public List<Long> programIds;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetSongProgramDynamicData.Builder builder = LZGamePtlbuf.RequestGetSongProgramDynamicData.newBuilder();
        // A null or empty list sends no ids, just the head.
        if (programIds != null && programIds.size() > 0) {
            builder.addAllProgramIds(programIds);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
