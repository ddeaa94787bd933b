package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean;

/**
 * One sound console preset offered in the karaoke voice control dialog: its picture, its name and
 * whether it is the one chosen. Its position in RoomSongBoardView's list is the preset index.
 */
public class AdjustVoiceModule {
    public int cover;
    public String name;
    public boolean isCheck;

    public AdjustVoiceModule(int cover, String name, boolean isCheck) {
        this.cover = cover;
        this.name = name;
        this.isCheck = isCheck;
    }
}
