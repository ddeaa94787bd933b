package com.dorvinia.lizhifm.liveutilities;

/**
 * Volume of one speaker in a voice channel: the channel uid and a volume from 0 to 255.
 */
public class AudioSpeakerInfo {
    public int uid;
    public int volume;

    public AudioSpeakerInfo() {
    }

    public AudioSpeakerInfo(int uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
