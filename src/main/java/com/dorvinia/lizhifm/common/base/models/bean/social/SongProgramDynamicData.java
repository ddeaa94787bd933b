/*
 * Copies a program's id and play count from protobuf, leaving 0 for any field the message omits.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class SongProgramDynamicData {
    public long id;
    public long playAmount;

    public static SongProgramDynamicData copyFrom(LZGamePtlbuf.songProgramDynamicData src) {
        SongProgramDynamicData dst = new SongProgramDynamicData();
        if (src.hasId()) dst.id = src.getId();
        if (src.hasPlayAmount()) dst.playAmount = src.getPlayAmount();
        return dst;
    }
}
