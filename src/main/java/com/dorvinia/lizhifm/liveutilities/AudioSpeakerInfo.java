package com.dorvinia.lizhifm.liveutilities;

/**
 * Volume of one speaker in a voice channel: the channel uid (or zego stream user) and a volume
 * from 0 to 255.
 */
public class AudioSpeakerInfo {
    public int uid;
    public int volume;
    /** The zego stream user of this speaker, when the voice comes through zego. */
    public String zegoUid;

    public AudioSpeakerInfo() {
    }

    public AudioSpeakerInfo(int uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
