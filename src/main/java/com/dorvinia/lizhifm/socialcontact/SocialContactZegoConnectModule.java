/*
 * Runs a broadcaster session on the ZegoEngineManager instance and does the local audio processing
 * itself in the engine's data callbacks. switchVoiceConnect initializes the engine, logs into the
 * room and registers this object for data and room callbacks. It then builds the playback list,
 * with music under a pitch filter and effects at half gain, and adds a reverb filter to the voice
 * path. From then on, zegoLocalVoicePro filters and scales the microphone, zegoRemoteVoicePro
 * silences remote audio when muted, and zegoAudioPro mixes the playing channels into the output.
 * zegoVoiceMix hands a stereo copy to dataSaveListener, and a room logout triggers release.
 */
package com.dorvinia.lizhifm.socialcontact;

import android.content.Context;

import com.dorvinia.lizhifm.lzzego.audio.ZegoEngineManager;
import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.lzzego.listener.ZegoCallBackListner;
import com.dorvinia.lizhifm.lzzego.listener.ZegoDataProListener;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.SampleBufferUtils;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.MusicChannel;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.PitchFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.ReverbFilter;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class SocialContactZegoConnectModule implements ZegoCallBackListner, ZegoDataProListener {

    private ZegoEngineManager zegoEngine = null;

    /**
     * Both flags are read on every frame by the voice callbacks, so a change takes effect on the
     * next frame.
     */
    private boolean localVoiceMuted = false; // 本地音频禁用
    private boolean remoteVoiceMuted = false; // 远端音频禁用

    /**
     * Receives a stereo copy of each voice-mix frame; while null, zegoVoiceMix skips the
     * conversion entirely.
     */
    SocialContactEngine.SocialDataSaveListener dataSaveListener;
    /**
     * Kept alongside the copy that setConnectListener hands to the engine.
     */
    SocialContactVoiceListener voiceListener;
    // 麦克风音效相关
    private final int sampleRate = 44100;
    /**
     * Format used to build the reverb filter: stereo frames of 1024 samples at 44100 Hz; the pitch
     * filter is built with one channel instead.
     */
    private final int channelCount = 2;
    private final int frameSize = 1024;
    /**
     * At most four playback channels; addChannel adds two per call, so two calls fill the list.
     */
    private final int channelLimit = 4;
    // sound console setings
    private LZSoundConsole.LZSoundConsoleType soundConsoleType = LZSoundConsole.LZSoundConsoleType.Sweet;
    /**
     * Points at the most recently added reverb filter, which is the one setSoundConsoleType
     * retunes; null after release.
     */
    private ReverbFilter soundConsoleFilter;
    // pitch setings
    private final int maxFilters = 4;
    /**
     * Scratch buffer for one channel's rendered frame, 2 * 1024 * 2 = 4096 shorts, cleared before
     * each channel renders in zegoAudioPro.
     */
    short[] channelBuffer = new short[channelCount * frameSize * 2];
    /**
     * Stored by setMusicPitchOpen; only setting it to false has an effect, which resets the pitch
     * to 0.
     */
    private boolean pitchOpen = false;
    /**
     * The pitch filter of the last music channel added; setMusicPitch adjusts only this one.
     */
    private PitchFilter pitchFilter;
    /**
     * Stereo output for zegoVoiceMix, frameSize * 2 = 2048 shorts.
     */
    private short[] voiceMixBuffer = new short[frameSize * 2];
    // 音频相关
    private SocialContactEngine.SocialContactAudioListener audioListener;
    /**
     * Created in the constructor, and again by switchVoiceConnect if release nulled them; each has
     * a listener that forwards to audioListener.
     */
    private MusicChannel musicChannel;
    private MusicChannel effectChannel;
    /**
     * Microphone path holding the reverb filter and the voice volume; it wraps no player (null)
     * and is never placed in channelList, so zegoAudioPro does not touch it.
     */
    private PlayChannel voiceChannel;
    /**
     * Fixed list of the playback channels that zegoAudioPro mixes; release resets its count but
     * keeps the array.
     */
    private ChannelList channelList;

    MusicChannel.MusicListener musicListener = new MusicChannel.MusicListener() {
        @Override
        public void onMusicPlayFinished() {
            if (audioListener != null) {
                audioListener.onMusicPlayFinished();
            }
        }

        @Override
        public void onMusicUpdataPosition(long positionMs) {
            if (audioListener != null) {
                audioListener.onUpdataMusicPosition(positionMs);
            }
        }
    };
    /**
     * Effect playback reports only completion; its position updates are dropped.
     */
    MusicChannel.MusicListener effectListener = new MusicChannel.MusicListener() {
        @Override
        public void onMusicPlayFinished() {
            if (audioListener != null) {
                audioListener.onEffectPlayFinished();
            }
        }

        @Override
        public void onMusicUpdataPosition(long positionMs) {

        }
    };

    public SocialContactZegoConnectModule() {
        zegoEngine = ZegoEngineManager.getInstance();

        channelList = new ChannelList();

        musicChannel = new MusicChannel();
        musicChannel.setListener(musicListener);

        effectChannel = new MusicChannel();
        effectChannel.setListener(effectListener);

        voiceChannel = new PlayChannel(null);
    }

    private void addVoiceFilters() {
        LogUtils.info("SocialContactZegoConnectModule addVoiceFilters");
        // Each switchVoiceConnect adds one more reverb filter until filterCount reaches four;
        // release sets the count back to 0.
        if (voiceChannel.filterCount == maxFilters) {
            LogUtils.error("SocialContactZegoConnectModule filters added already up to max %d", maxFilters);
            return;
        }
        //声音效果过滤器
        soundConsoleFilter = new ReverbFilter(sampleRate, channelCount, frameSize);
        soundConsoleFilter.setReverbType(soundConsoleType);
        voiceChannel.filters[voiceChannel.filterCount++] = soundConsoleFilter;
    }

    private void addMusicFilters(PlayChannel mic, ChannelList pool) {
        LogUtils.info("SocialContactZegoConnectModule addMusicFilters");
        // The limit is checked against the number of channels already in pool, not against mic's
        // own filters; a new PlayChannel starts with none.
        if (pool.channelCount >= maxFilters) {
            LogUtils.error("SocialContactZegoConnectModule filters added already up to max %d", maxFilters);
            return;
        }

        // Starts at pitch 0, so music plays unshifted until setMusicPitch changes it; this filter
        // is built with one channel, while the reverb uses channelCount.
        pitchFilter = new PitchFilter(sampleRate, 1);
        pitchFilter.setPitch(0);
        mic.filters[mic.filterCount++] = pitchFilter;
    }

    // Add new channel and create corresponding filters
    public void addChannel() {
        // 如果播放器数量已经达到上限则直接返回
        if (channelList.channelCount == channelLimit) {
            LogUtils.error("SocialContactZegoConnectModule addChannel already up to max %d", channelLimit);
            return;
        }

        // Two channels per call: music at gain 1.0 with a pitch filter, and effect at gain 0.5
        // with no filters. The count goes 0, 2, 4, so the equality check above stops a third call.
        PlayChannel channel = new PlayChannel(musicChannel);
        addMusicFilters(channel, channelList);
        channel.gain = 1.0f;
        channelList.channels[channelList.channelCount++] = channel;

        PlayChannel channel2 = new PlayChannel(effectChannel);
        channel2.gain = 0.5f;
        channelList.channels[channelList.channelCount++] = channel2;
    }

    /**
     * 设置频道模式
     */
    public void switchVoiceConnect(final Context mContext, final int zegoAppId, final byte[] zegoSingKey,
                                   String userId, String roomId) {
        LogUtils.debug("SocialContactZegoConnectModule switchVoiceConnect ! ");
        // After release, the engine, music and effect references are null; they are rebuilt here
        // so the session can start again.
        if (zegoEngine == null) {
            zegoEngine = ZegoEngineManager.getInstance();
        }
        if (musicChannel == null) {
            musicChannel = new MusicChannel();
            musicChannel.setListener(musicListener);
        }
        if (effectChannel == null) {
            effectChannel = new MusicChannel();
            effectChannel.setListener(effectListener);
        }
        zegoEngine.initSDK(zegoAppId, zegoSingKey, userId, userId, true);
        zegoEngine.loginRoom(roomId);
        // Registered after login; from here the engine calls the data callbacks and onLogoutRoom
        // on this object.
        zegoEngine.setDataProListener((ZegoDataProListener)this);
        zegoEngine.setCallBackListener((ZegoCallBackListner)this);
        //通道音量
        addChannel();
        //声音添加过滤
        addVoiceFilters();
    }

    @Override
    public void zegoLocalVoicePro(short[] audio, int channel) {
        // When muted, the frame is zeroed in place and neither filters nor volume run; otherwise
        // the reverb filters modify the frame and applyGain is given voiceChannel.volume.
        if (localVoiceMuted && audio != null) {
            SampleBufferUtils.clearBuffer(audio);
        } else {
            for (int index = 0; index < voiceChannel.filterCount; ++index) {
                voiceChannel.filters[index].renderFilterData(channel, audio);
            }
            SampleBufferUtils.applyGain(audio, voiceChannel.volume, channel);
        }
    }

    @Override
    public void zegoVoiceMix(short[] audio, int channel) {
        // With no dataSaveListener nothing is converted. The listener is told channel * 2 values;
        // for channel = 1024 that is 2048, exactly the length of voiceMixBuffer.
        if (dataSaveListener != null) {
            SampleBufferUtils.monoToStereo(audio, voiceMixBuffer, channel);
            dataSaveListener.onChannelDateCB(voiceMixBuffer, channel * 2);
        }
    }

    @Override
    public void zegoRemoteVoicePro(short[] audio, int channel) {
        // Remote audio is only silenced here, never filtered or scaled.
        if (remoteVoiceMuted && audio != null) {
            SampleBufferUtils.clearBuffer(audio);
        }
    }

    @Override
    public void zegoAudioPro(short[] audio, int channel) {
        // The output frame is cleared first, so it ends up holding only the mix of the playing
        // channels.
        SampleBufferUtils.clearBuffer(audio);

        for (int index = 0; index < channelList.channelCount; ++index) {
            PlayChannel ch = channelList.channels[index];
            // Stopped channels are skipped and add nothing.
            if (!ch.channel.getChannelPlaying()) {
                continue;
            }

            SampleBufferUtils.clearBuffer(channelBuffer);
            // Filters run only when the channel rendered data; otherwise the cleared buffer is
            // still mixed in, which adds silence.
            if (ch.channel.renderChannelData(channel, channelBuffer)) {
                for (int f = 0; f < ch.filterCount; ++f) {
                    ch.filters[f].renderFilterData(channel, channelBuffer);
                }
            }

            // Effective gain is the fixed channel gain times the user volume: after
            // setMusicVolume(0.8), music mixes at 1.0 * 0.8 = 0.8 and effect at 0.5 * 0.8 = 0.4.
            SampleBufferUtils.mixWithGain(audio, channelBuffer, ch.gain * ch.volume,
                    channel);
        }
    }

    @Override
    public void onLogoutRoom() {
        LogUtils.debug("SocialContactZegoConnectModule onLogoutRoom ! ");

        // A logout ends the session here, so switchVoiceConnect must run again before the module
        // is used further.
        release();
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String path) {
        LogUtils.debug("SocialContactZegoConnectModule setSoundConsole type = " + type);
        // An unchanged type is ignored; a new type is kept for the next reverb filter and applied
        // now to the current one, if there is one.
        if (soundConsoleType != type) {
            soundConsoleType = type;
            if (soundConsoleFilter != null) {
                soundConsoleFilter.setReverbType(type);
            }
        }
    }

    /**
     * 本地声音禁用
     * @param mute
     */
    public void setLocalVoiceMute(boolean mute) {
        LogUtils.debug("SocialContactZegoConnectModule muteLocalVoice isMute = " + mute);
        localVoiceMuted = mute;
    }

    /**
     * 远端声音禁用
     * @param mute
     */
    public void setRemoteVoiceMute(boolean mute) {
        LogUtils.debug("SocialContactZegoConnectModule muteALLRemoteVoice isMute = " + mute);
        remoteVoiceMuted = mute;
    }

    public void sendSynchroInfo(byte[] data) {
        LogUtils.debug("SocialContactZegoConnectModule sendSynchroInfo info.length() = " + data.length);
        if (zegoEngine != null) {
            zegoEngine.sendSideInfo(data);
        }
    }

    public void setVoiceSendEnabled(boolean enabled) {
        if (zegoEngine != null) {
            zegoEngine.enableVoiceSend(enabled);
        }
    }

    public void setMusicStatus(boolean musicStatus) {
        LogUtils.debug("SocialContactZegoConnectModule setMusicStatus isMusicStatus = " + musicStatus);
        if (musicChannel != null) {
            musicChannel.setPlaying(musicStatus);
        }
    }

    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType type) {
        LogUtils.debug("SocialContactZegoConnectModule setMusicDecoder musicPath = " + musicPath);
        if (musicChannel != null) {
            musicChannel.setMusicDecoder(musicPath, type);
        }
    }

    public void setMusicPosition(long position) {
        if (musicChannel != null) {
            musicChannel.seekTo(position);
        }
    }

    public void setMusicVolume(float volume) {
        LogUtils.debug("SocialContactZegoConnectModule setMusicVolume volume = " + volume);
        // The volume is set on every channel in the list, the effect channel included; channels
        // added later start at 1.
        for (int index = 0; index < channelList.channelCount; ++index) {
            PlayChannel pa = channelList.channels[index];
            pa.volume = volume;
        }
    }

    public void setMusicPitchOpen(boolean pitchOpen) {
        LogUtils.debug("SocialContactZegoConnectModule setMusicPitchOpen isOpen = " + pitchOpen);
        // Turning pitch off resets the filter to 0; turning it on changes nothing until
        // setMusicPitch, which applies its value whatever this flag holds.
        this.pitchOpen = pitchOpen;
        if (!pitchOpen && pitchFilter != null) {
            pitchFilter.setPitch(0);
        }
    }

    public void setMusicPitch(int pitch) {
        LogUtils.debug("SocialContactZegoConnectModule setMusicPitch pitch = " + pitch);
        if (pitchFilter != null) {
            pitchFilter.setPitch(pitch);
        }
    }

    public void setEffectDecoder(String musicPath, SocialContactAudioData.EffectPlayerType type) {
        LogUtils.debug("SocialContactZegoConnectModule setEffectDecoder effectPath = " + musicPath);
        if (effectChannel != null) {
            effectChannel.setMusicDecoder(musicPath, null);
        }
    }

    public void setEffectStatus(boolean isEffectStatus) {
        LogUtils.debug("SocialContactZegoConnectModule setEffectStatus isEffectStatus = " + isEffectStatus);
        if (effectChannel != null) {
            effectChannel.setPlaying(isEffectStatus);
        }
    }

    public void setVoiceVolume(float volume) {
        LogUtils.error("SocialContactZegoConnectModule setVoiceVolume volume = " + volume);
        // Sets the scale that zegoLocalVoicePro applies to the microphone on each frame.
        if (voiceChannel != null) {
            voiceChannel.volume = volume;
        }
    }

    public void setAudioListener(SocialContactEngine.SocialContactAudioListener listener) {
        LogUtils.debug("SocialContactZegoConnectModule setAudioListener");
        this.audioListener = listener;
    }

    public void setDataSaveListener(SocialContactEngine.SocialDataSaveListener listener) {
        dataSaveListener = listener;
    }

    public void setConnectListener(SocialContactVoiceListener listener) {
        LogUtils.debug("SocialContactController setConnectListener listener = " + listener);
        // Given to the engine directly; voice events do not pass through this class.
        if (zegoEngine != null) {
            zegoEngine.setVoiceListener(listener);
        }
        voiceListener = listener;
    }

    public void setSingRoles(boolean isBroadcaster) {
        LogUtils.debug("SocialContactController setSingRoles isBroadcaster = " + isBroadcaster);
        if (zegoEngine != null) {
            zegoEngine.setSingRole(isBroadcaster);
        }
    }

    /**
     * 离开房间
     */
    public void logoutRoom() {
        LogUtils.debug("SocialContactZegoConnectModule logoutRoom ! ");

        if (zegoEngine != null) {
            zegoEngine.logoutRoom();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        LogUtils.debug("SocialContactZegoConnectModule release ! ");

        // channelList and voiceChannel are emptied; the engine, the tracked filters and the
        // players are released.
        channelList.channelCount = 0;
        // The PlayChannel objects stay in the arrays; only the counts go to 0, so the data
        // callbacks see empty lists.
        voiceChannel.filterCount = 0;
        // zegoEngine is nulled, so later engine setters do nothing until switchVoiceConnect
        // fetches the instance again.
        if (zegoEngine != null) {
            zegoEngine.release();
            zegoEngine = null;
        }

        if (pitchFilter != null) {
            pitchFilter.release();
            pitchFilter = null;
        }

        if (soundConsoleFilter != null) {
            soundConsoleFilter.release();
            soundConsoleFilter = null;
        }

        if (musicChannel != null) {
            musicChannel.release();
            musicChannel = null;
        }

        if (effectChannel != null) {
            effectChannel.release();
            effectChannel = null;
        }
    }

    /**
     * One entry of the mix: channel is the player (null for the microphone), gain is fixed when
     * the channel is added, volume is the user level, and filters[0..filterCount) run in order.
     */
    private class PlayChannel {
        private AudioController.ChannelAction channel;
        private float gain = 1;
        private float volume = 1;
        private boolean silent = false;
        private int filterCount;
        private AudioController.FilterAction[] filters = new AudioController.FilterAction[maxFilters];

        public PlayChannel(AudioController.ChannelAction channel) {
            this.channel = channel;
        }
    }

    /**
     * Fixed-capacity list; only channels[0..channelCount) are valid.
     */
    private class ChannelList {
        private int channelCount;
        private PlayChannel[] channels = new PlayChannel[channelLimit];
    }
}
