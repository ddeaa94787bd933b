/*
 * Encodes a query for a karaoke competition's progress: write() always sends competitionId, type
 * and the head, and adds name and cursorId only when they carry a value, following the rules in
 * the field comments.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 战况
 */
public class GetKaraokeCompetitionProcessRequest extends BaseClientPacket {

    /**
     * 战况分类
     */
    public int type;
    /**
     * id，大于0时才传
     */
    public long cursorId;
    /**
     * 名字，为空时不传
     */
    public String name;
    /**
     * Sent on every call, even when left at 0.
     */
    public long competitionId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestGetKaraokeCompetitionProcess.Builder builder = LZGamePtlbuf.RequestGetKaraokeCompetitionProcess.newBuilder();
        builder.setCompetitionId(competitionId);
        if (!StringUtils2.isBlankOrNull(name)) {
            builder.setName(name);
        }
        // The default cursorId of 0 leaves the cursor unset, while a value such as 120 is passed
        // through unchanged.
        if (cursorId > 0) {
            builder.setCursorId(cursorId);
        }
        builder.setType(type);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
