package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean;

/**
 * A voice room's listening time, kept in voice_room_statistics until it is reported.
 */
public class VoiceRoomStatistics {
    public long roomId;
    public long playDuration;
    public int roomStyle;
}
