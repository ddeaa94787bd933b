/*
 * Runs a voice-connect session as a broadcaster on a LiveAudioController engine. A
 * LiveBroadcastVoiceConnectData object works alongside it and handles music, effects, sound
 * console, volumes and captured data. switchVoiceConnect starts the data engine, initializes the
 * audio engine, joins the channel and registers packet processing. The setters then pass each
 * setting to whichever of the two objects owns it, and do nothing when that object is null.
 * Engine, audio and packet callbacks all arrive at this object, which passes them on to
 * connectListener or audioListener. release unregisters packets, leaves the channel, waits for the
 * leave flag and then releases the data object, leaving both references null until
 * switchVoiceConnect rebuilds them.
 */
package com.dorvinia.lizhifm.socialcontact;

import android.content.Context;
import android.os.Build;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastVoiceConnectData;
import com.dorvinia.lizhifm.liveutilities.AgoraPacketProcessing;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.liveutilities.LiveAudioController;
import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

/**
 * 声网引擎连麦
 */
public class SocialContactAgoraConnectModule implements LiveBroadcastEngine.LiveBroadcastAudioListener,
        LiveBroadcastEngine.LiveVoiceConnectListener, AgoraPacketProcessing.ReceiveCallBack {

    /**
     * Created in the constructor, set to null by release and recreated by switchVoiceConnect;
     * every method that uses it either checks for null or creates it first.
     */
    private LiveAudioController agoraEngine = null;
    /**
     * Music callbacks reach this object only after setMusicListener(this): switchVoiceConnect does
     * that when it recreates the object, and setAudioListener does it for an existing one.
     */
    private LiveBroadcastVoiceConnectData voiceConnectData = null;

    private short[] micBuffer = null;
    private short[] mixBuffer = null;

    /**
     * Target of the channel, error, volume-indication and side-info callbacks forwarded below;
     * while null, those callbacks are dropped.
     */
    private SocialContactVoiceListener connectListener = null;
    /**
     * Target of the music and effect finish, volume and position callbacks; while null, they are
     * dropped.
     */
    private SocialContactEngine.SocialContactAudioListener audioListener = null;

    /**
     * Carries side info both ways: sendExtraInfo sends through it, and after switchVoiceConnect
     * registers this object, received strings arrive at receiveBuffer.
     */
    private AgoraPacketProcessing packetProcessing = null;

    public SocialContactAgoraConnectModule() {
        agoraEngine = new LiveAudioController();
        voiceConnectData = new LiveBroadcastVoiceConnectData();
        packetProcessing = new AgoraPacketProcessing();
    }

    /**
     * 设置频道模式
     * @param mContext
     * @param sdkKey
     * @param channelKey
     * @param uid
     */
    public void switchVoiceConnect(final Context mContext, final String sdkKey, final String channelKey, int uid) {
        LogUtils.error("SocialContactAgoraConnectModule switchVoiceConnect newChannel = " + channelKey);
        if (voiceConnectData == null) {
            voiceConnectData = new LiveBroadcastVoiceConnectData();
            voiceConnectData.setMusicListener(this);
        }
        voiceConnectData.startEngine();
        if (agoraEngine == null) {
            agoraEngine = new LiveAudioController();
        }
        // Registers this object again as the engine's connect listener, which matters when the
        // engine was just recreated; the stored connectListener stays as it is.
        setConnectListener(connectListener);
        agoraEngine.initEngine(mContext,sdkKey);
        agoraEngine.setBroadcaster(true);
        // Hooks the data object's observer onto the engine's native handle, after initEngine and
        // before joinChannel.
        LiveBroadcastVoiceConnectData.agoraRegisterObserver(agoraEngine.getNativeHandle());
        // Low latency is on only for API level 23 (M) and above when the device model string lacks
        // the listed substring; every other device gets it explicitly turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Build.MODEL.contains("vivo")) {
            agoraEngine.setLowLatencyEnabled(true);
        } else {
            agoraEngine.setLowLatencyEnabled(false);
        }
        agoraEngine.joinChannel(channelKey,uid);

        // Registered after the join, with this object as the receive callback, so incoming side
        // info is delivered to receiveBuffer.
        if (this.packetProcessing != null) {
            this.packetProcessing.registerPacketProcessing(this);
        }
    }

    /**
     * 麦克风声音禁用
     * @param mute
     */
    public void setLocalAudioMute(boolean mute) {
        if (agoraEngine != null) {
            agoraEngine.muteLocalAudio(mute);
        }
    }

    /**
     * The flag is forwarded unchanged to setLocalMute on the data object, not to the engine; after
     * release nothing happens.
     */
    public void setVoiceConnectEnabled(boolean mute) {
        if (voiceConnectData != null) {
            voiceConnectData.setLocalMute(mute);
        }
    }

    /**
     * 远端声音禁用
     * @param mute
     */
    public void setRemoteAudioMute(boolean mute) {
        if (agoraEngine != null) {
            agoraEngine.muteAllRemoteAudio(mute);
        }
    }

    /**
     * 扬声器禁用
     * @param mute
     */
    public void setSpeakerEnabled(boolean mute) {
        if (agoraEngine != null) {
            agoraEngine.setSpeakerEnabled(mute);
        }
    }

    /**
     * The flag is forwarded unchanged to setPlaybackOn on the data object; the engine's own remote
     * audio is not touched.
     */
    public void setVoiceConnectMuted(boolean mute) {
        if (voiceConnectData != null) {
            voiceConnectData.setPlaybackOn(mute);
        }
    }

    /**
     * 设置音效
     * @param type
     * @param path
     */
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String path) {
        if (voiceConnectData != null) {
            voiceConnectData.setSoundConsoleType(type, path);
        }
    }

    /**
     * 获取采集数据
     * @param listener
     */
    public void setDataSaveListener(SocialContactEngine.SocialDataSaveListener listener) {
        LogUtils.error("SocialContactController init mVoiceConnectData = " + voiceConnectData);
        if (voiceConnectData != null) {
            voiceConnectData.setDataSaveListener(listener);
        }
    }

    /**
     * Stores the listener but registers this object, not the listener, with the engine, so engine
     * events pass through the overrides here; if there is no engine yet, switchVoiceConnect does
     * the registration later.
     */
    public void setConnectListener(SocialContactVoiceListener listener) {
        LogUtils.debug("SocialContactAgoraConnectModule setConnectListener listener = " + listener);
        this.connectListener = listener;
        if (agoraEngine != null) {
            agoraEngine.setConnectListener(this);
        }
    }

    public void release() {
        LogUtils.debug("SocialContactAgoraConnectModule release ! ");

        // Packet processing is unregistered first, before the channel is left.
        if (this.packetProcessing != null) {
            this.packetProcessing.unregisterPacketProcessing();
        }

        // The engine reference is dropped right after leaveChannel, so every engine setter called
        // from now on does nothing.
        if (agoraEngine != null) {
            agoraEngine.leaveChannel();
            agoraEngine = null;
        }

        // 等待离开频道完成，最多 2 秒
        try {
            // Polls the static LiveAudioController.channelLeft flag every 5 ms for up to 2000 ms
            // (about 400 checks); voiceConnectData is released only after this, whether the flag
            // was set or the time ran out.
            long time = System.currentTimeMillis();
            while (System.currentTimeMillis() - time < 2000L
                    && !LiveAudioController.channelLeft) {
                Thread.sleep(5L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("SocialContactAgoraConnectModule release e = " + e);
        }

        if (voiceConnectData != null) {
            voiceConnectData.release();
            voiceConnectData = null;
        }
    }

    public void setMusicDecoder(String musicPath) {
        LogUtils.debug("SocialContactAgoraConnectModule setMusicDecoder musicPath = " + musicPath);
        if (voiceConnectData != null) {
            voiceConnectData.setMusicSource(musicPath);
        }
    }

    public void setAudioListener(SocialContactEngine.SocialContactAudioListener listener) {
        LogUtils.debug("SocialContactAgoraConnectModule setSingListener");
        this.audioListener = listener;
        // Also registers this object as the data object's music listener; audioListener itself is
        // read only by the callbacks below.
        if (voiceConnectData != null) {
            voiceConnectData.setMusicListener(this);
        }
    }

    public void setMusicVolume(float volume) {
        LogUtils.debug("SocialContactAgoraConnectModule setMusicVolume volume = " + volume);
        if (voiceConnectData != null) {
            voiceConnectData.setMusicVolume(volume);
        }
    }

    public void setVoiceVolume(float volume) {
        LogUtils.error("SocialContactAgoraConnectModule setVoiceVolume volume = " + volume);
        if (voiceConnectData != null) {
            voiceConnectData.setVoiceVolume(volume);
        }
    }

    public void setMusicStatus(boolean musicStatus) {
        LogUtils.debug("SocialContactAgoraConnectModule setMusicStatus isMusicStatus = " + musicStatus);
        if (voiceConnectData != null) {
            voiceConnectData.setMusicOn(musicStatus);
        }
    }

    public void setMusicPosition(long position) {
        if (voiceConnectData != null) {
            voiceConnectData.setMusicPosition(position);
        }
    }

    public void setCaptureEnabled(boolean enabled) {
        if (agoraEngine != null) {
            agoraEngine.setCaptureEnabled(enabled);
        }
    }

    public void setEffectDecoder(String musicPath) {
        LogUtils.debug("SocialContactAgoraConnectModule setSingEffectDecoder musicPath = " + musicPath);
        if (voiceConnectData != null) {
            voiceConnectData.setEffectSource(musicPath);
        }
    }

    public void setEffectStatus(boolean effectStatus) {
        LogUtils.debug("SocialContactAgoraConnectModule setSingEffectStatus isMusicStatus = " + effectStatus);
        if (voiceConnectData != null) {
            voiceConnectData.setEffectOn(effectStatus);
        }
    }

    /**
     * The flag is forwarded to setMusicPitchOpen on the data object, so its meaning is that
     * call's.
     */
    public void setEffectMuted(boolean mute) {
        if (voiceConnectData != null) {
            voiceConnectData.setMusicPitchOpen(mute);
        }
    }

    public void setMusicPitch(int pitch) {
        if (voiceConnectData != null) {
            voiceConnectData.setMusicPitch(pitch);
        }
    }

    /**
     * Does not check whether a channel was joined; the text goes straight to the packet processor
     * created in the constructor.
     */
    public void sendExtraInfo(String info) {
        if (this.packetProcessing != null) {
            this.packetProcessing.sendExtroInfo(info);
        }
    }

    /**
     * Audio-side callbacks: each forwards its arguments unchanged to audioListener and is dropped
     * while that is null.
     */
    @Override
    public void onMusicPlayFinished() {
        if (audioListener != null) {
            audioListener.onMusicPlayFinished();
        }
    }

    @Override
    public void onEffectPlayFinished() {
        if (audioListener != null) {
            audioListener.onEffectPlayFinished();
        }
    }

    @Override
    public void onAudioVolumeChanged(float volume) {
        if (audioListener != null) {
            audioListener.onAudioVolumeChanged(volume);
        }
    }

    @Override
    public void onUpdataMusicPosition(long position) {
        if (audioListener != null) {
            audioListener.onUpdataMusicPosition(position);
        }
    }

    /**
     * Connection callbacks: each forwards to connectListener and is dropped while that is null.
     */
    @Override
    public void onRecordPermissionProhibited() {
        if (connectListener != null) {
            connectListener.onRecordPermissionProhibited();
        }
    }

    @Override
    public void onConnectionInterrupt() {
        if (connectListener != null) {
            connectListener.onConnectionInterrupt();
        }
    }

    @Override
    public void onEngineChannelError(int err) {
        if (connectListener != null) {
            connectListener.onEngineChannelError(err);
        }
    }

    @Override
    public void onUsbRecording() {
        if (connectListener != null) {
            connectListener.onUsbRecording();
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume) {
        if (connectListener != null) {
            connectListener.onAudioVolumeIndication(speakers,totalVolume);
        }
    }

    @Override
    public void onJoinChannelSuccess(int uid) {
        if (connectListener != null) {
            connectListener.onJoinChannelSuccess(uid);
        }
    }

    /**
     * The listener's extra user argument is passed as null because this engine reports only the
     * int uid; the offline, mute and network-quality callbacks do the same.
     */
    @Override
    public void onOtherJoinChannelSuccess(int uid) {
        if (connectListener != null) {
            connectListener.onOtherJoinChannelSuccess(uid,null);
        }
    }

    @Override
    public void onOtherUserOffline(int uid) {
        if (connectListener != null) {
            connectListener.onOtherUserOffline(uid,null);
        }
    }

    @Override
    public void onLeaveChannelSuccess() {
        if (connectListener != null) {
            connectListener.onLeaveChannelSuccess();
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (connectListener != null) {
            connectListener.onUserMuteAudio(uid,null,muted);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (connectListener != null) {
            connectListener.onNetworkQuality(uid,null,txQuality,rxQuality);
        }
    }

    @Override
    public void onError(int err) {
        if (connectListener != null) {
            connectListener.onError(err);
        }
    }

    @Override
    public void onAudioEffectFinished() {
        if (connectListener != null) {
            connectListener.onAudioEffectFinished();
        }
    }

    @Override
    public void onRecvSideInfoDelay(int delay) {
        if (connectListener != null) {
            connectListener.onRecvSideInfoDelay(delay);
        }
    }

    /**
     * Side info arrives as a String and is handed on as the bytes from getBytes, which uses the
     * platform default charset (UTF-8 on Android).
     */
    @Override
    public void receiveBuffer(String str) {
        LogUtils.debug("SocialContactAgoraConnectModule receiveBuffer receiveStr = " + str);
        if (connectListener != null) {
            connectListener.onRecvSideInfo(str.getBytes());
        }
    }
}
