package com.dorvinia.lizhifm.lzzego.listener;

/**
 * Receives the PCM of a zego room: local voice before mixing, the mixed voice, remote voice and
 * the audio to play.
 */
public interface ZegoDataProListener {
    void zegoAudioPro(short[] audio, int channel);

    void zegoLocalVoicePro(short[] audio, int channel);

    void zegoRemoteVoicePro(short[] audio, int channel);

    void zegoVoiceMix(short[] audio, int channel);
}
