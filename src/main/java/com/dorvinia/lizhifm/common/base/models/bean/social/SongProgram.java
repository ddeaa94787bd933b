/*
 * Copies a song program's cover, name and id from a protobuf message into a new object.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class SongProgram {
    public String cover;
    public String name;
    public SongProgramDynamicData dynamicData;
    public Song.Singer singer;
    public Type type;
    public long id;

    public static SongProgram copyFrom(LZGamePtlbuf.songProgram src) {
        SongProgram dst = new SongProgram();
        if (src.hasCover()) dst.cover = src.getCover();
        if (src.hasName()) dst.name = src.getName();
        // id stays 0 when the message lacks it, and cover and name stay null.
        if (src.hasId()) dst.id = src.getId();
        return dst;
    }

    /** The kind of song list (its name is shown on the card). */
    public static class Type {
        public String name;
    }
}
