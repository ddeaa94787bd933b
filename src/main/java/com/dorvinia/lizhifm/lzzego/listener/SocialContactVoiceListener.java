/*
 * ZegoEngineManager calls onJoinChannelSuccess on room login, passing the user id's hash code as
 * uid, and onLeaveChannelSuccess when a joined room is left. The other callbacks are not called
 * from ZegoEngineManager. Member callbacks take both an int uid and a String user id.
 */
package com.dorvinia.lizhifm.lzzego.listener;

import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;

/**
 * Callbacks of the voice room's audio engine (channel, members, errors, saved songs).
 */
public interface SocialContactVoiceListener {
    void onAudioEffectFinished();

    void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume);

    void onConnectionInterrupt();

    void onEngineChannelError(int errorCode);

    void onError(int errorCode);

    void onJoinChannelSuccess(int uid);

    void onLeaveChannelSuccess();

    void onNetworkQuality(int uid, String userId, int txQuality, int rxQuality);

    void onOtherJoinChannelSuccess(int uid, String userId);

    void onOtherUserOffline(int uid, String userId);

    void onRecordPermissionProhibited();

    void onRecvSideInfo(byte[] data);

    void onRecvSideInfoDelay(int delay);

    void onSongSaveError();

    void onSongSaveFinish();

    void onStreamidUpdate(String newStreamId);

    void onUsbRecording();

    void onUserMuteAudio(int uid, String userId, boolean muted);
}
