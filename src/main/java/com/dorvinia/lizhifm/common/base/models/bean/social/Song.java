/*
 * Copies a song, with its singer and lyric, from a protobuf message; scalar fields are set only
 * when present, and Singer and Lyric objects are built only when their sub-message exists.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
public class Song {
    public String id;
    public String name;
    public String url;
    public String format;
    public Singer singer;
    public Lyric lyric;
    /** Length in milliseconds. */
    public long duration;
    /** 1: a song the user recorded; recordName is its own title. */
    public int flag;
    public String recordName;

    public static Song copyFrom(LZGamePtlbuf.song src) {
        Song dst = new Song();
        if (src.hasId()) dst.id = src.getId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasUrl()) dst.url = src.getUrl();
        if (src.hasFormat()) dst.format = src.getFormat();
        if (src.hasDuration()) dst.duration = src.getDuration();
        if (src.hasFlag()) dst.flag = src.getFlag();
        if (src.hasRecordName()) dst.recordName = src.getRecordName();
        // Inside a present singer, name and cover are read without has checks, so an unset one
        // becomes the protobuf default empty string, not null.
        if (src.hasSinger()) {
            dst.singer = new Singer();
            dst.singer.name = src.getSinger().getName();
            dst.singer.cover = src.getSinger().getCover();
        }
        // Likewise the lyric's url and type are read directly; an unset type gives 0.
        if (src.hasLyric()) {
            dst.lyric = new Lyric();
            dst.lyric.url = src.getLyric().getUrl();
            dst.lyric.type = src.getLyric().getType();
        }
        return dst;
    }

    public static class Singer {
        public String name;
        public String cover;
    }

    public static class Lyric {
        public String url;
        public int type;
        public String LyricFile;
    }
}
