// Stand-in for the ZEGO live-audio SDK (com.zego), which no registry serves; no audio is captured or sent.
package com.zego.zegoaudioroom;

public interface ZegoAudioLiveRecordDelegate {
    void onAudioRecord(byte[] data, int length, int sampleRate, int channelCount, int index);
}
