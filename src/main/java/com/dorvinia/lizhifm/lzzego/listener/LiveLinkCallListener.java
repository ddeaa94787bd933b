/*
 * Callbacks for a live link call's audio engine. ZegoEngineManager calls onJoinChannelSuccess on
 * login, with the user id's hash as uid, and onLeaveChannelSuccess on logout. Unlike
 * SocialContactVoiceListener, its channel error has no code, and member callbacks take a channel
 * string.
 */
package com.dorvinia.lizhifm.lzzego.listener;

import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;

public interface LiveLinkCallListener {
    void onAudioEffectFinished();
    void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume);
    void onConnectionInterrupt();
    void onEngineChannelError();
    void onEngineInitError();
    void onEngineKeyError();
    void onEngineSpeakError();
    void onError(int i);
    void onJoinChannelSuccess(int uid);
    void onLeaveChannelSuccess();
    void onNetworkQuality(int uid, String channel, int txQuality, int rxQuality);
    void onOtherJoinChannelSuccess(int uid, String channel);
    void onOtherUserOffline(int uid, String channel);
    void onRecordPermissionProhibited();
    void onRecvSideInfo(byte[] payload);
    void onRecvSideInfoDelay(int delay);
    void onUserMuteAudio(int uid, String channel, boolean muted);
}
