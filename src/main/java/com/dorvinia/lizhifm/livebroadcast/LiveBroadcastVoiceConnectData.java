/*
 * Runs the audio side of a voice-connect session. Static ring buffers receive local microphone,
 * remote speaker and accompaniment samples through the public data methods, and a worker thread
 * turns them into local playback and a stereo mix. While musicPlaying is set, run() plays
 * accompaniment from singMusicBuffer on one AudioTrack. Otherwise it takes 512-sample mono mic
 * frames, passes them through ASMR or copies them to both channels, queues the 1024-short result
 * in mixedOutputBuffer and may play it. readMixedData() and readRemoteData() let a consumer pull
 * the mix and the remote audio, and the remaining methods forward settings to native
 * sound-console, music and effect code.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.lizhifm.liveutilities.JNIAudioASMR;
import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialcontact.SocialContactEngine;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class LiveBroadcastVoiceConnectData extends Thread {

    static {
        // Runs once at class initialisation, so it comes before the first call to any method of
        // this class.
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    /**
     * Mono samples per frame; a frame becomes bufferSize * 2 shorts after upmixing.
     */
    private int bufferSize = 512;
    private static boolean localPlaybackOn;
    private static boolean remotePlaybackOn;

    // 本地说话数据缓冲buffer
    public static AudioRingBuffer localSpeakerBuffer = null;
    // 远端说话数据缓冲buffer
    public static AudioRingBuffer remoteSpeakerBuffer = null;
    // 伴奏数据缓冲buffer
    public static AudioRingBuffer singMusicBuffer = null;
    // 混音后数据缓冲buffer
    public static AudioRingBuffer mixedOutputBuffer = null;
    // 麦克风数据缓冲buffer
    public static AudioRingBuffer micInputBuffer = null;

    /**
     * Static, so a listener set through one instance still receives music and effect events after
     * a new instance replaces it.
     */
    private static LiveBroadcastEngine.LiveBroadcastAudioListener audioListener;

    /**
     * The same samples go to micInputBuffer, which feeds run(), and to localSpeakerBuffer, which
     * this class only clears.
     */
    public void localSpeakerData(short[] data, int len) {
        if (micInputBuffer != null) {
            micInputBuffer.write(data, len);
        }
        if (localSpeakerBuffer != null) {
            localSpeakerBuffer.write(data, len);
        }
    }

    public static boolean remoteDataReady = true;
    public static int remoteFrameCount;
    /**
     * remoteDataReady is set from the fourth call on, because the counter is tested before it is
     * incremented. It is set only while the remote ring exists.
     */
    public void remoteSpeakerData(short[] data, int len) {
        if (remoteSpeakerBuffer != null) {
            if (remoteFrameCount++ >= 3) {
                remoteDataReady = true;
            }
            remoteSpeakerBuffer.write(data, len);
        }
    }

    static SocialContactEngine.SocialDataSaveListener dataSaveListener;
    static short[] mixBuffer = new short[1024];
    /**
     * Each mono sample takes two slots of the 1024-short mixBuffer, so len must not exceed 512.
     * The listener is handed the 2 * len shorts written for this frame.
     */
    public void singMixData(short[] data, int len) {
        if (len > 0) {
            if (dataSaveListener != null) {
                upmixMonoToStereo(data, mixBuffer, len);
                dataSaveListener.onChannelDateCB(mixBuffer, len * 2);
            }
        }
    }

    public void singMusicData(short[] data, int len) {
        // A non-positive length marks the end of the accompaniment. The listener is told, and the
        // length is then still passed to the ring.
        if (len <= 0) {
            // 伴奏播放完成
            if (audioListener != null) {
                audioListener.onMusicPlayFinished();
            }
        }
        if (singMusicBuffer != null) {
            singMusicBuffer.write(data, len);
        }
    }

    public void singEffectFinished() {
        LogUtils.debug("LiveBroadcastVoiceConnectData singEffectFinished !");
        if (audioListener != null) {
            audioListener.onEffectPlayFinished();
        }
    }

    public static native void initLZSoundConsole();

    public static native void setLZSoundConsoleType(int type, String path);

    /**
     * Only the ordinal reaches native code, so the native side depends on the enum order.
     */
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType soundConsoleType, String vocoderName) {
        setLZSoundConsoleType(soundConsoleType.ordinal(), vocoderName);
    }

    public static native void setLZVocoderStrength(float rate);

    public void setVocoderStrength(float rate) {
        setLZVocoderStrength(rate);
    }

    public static native void releaseLZSoundConsole();

    private static JNIAudioASMR asmrProcessor;
    private static long asmrHandle;

    /**
     * The speaker, music and mixed buffers are rebuilt on every call, dropping unread audio. ASMR
     * is created only once. The null check on micInputBuffer guards starting the worker; run()
     * nulls that buffer on exit, and since a Thread can be started only once, a later start runs
     * this loop on a new Thread.
     */
    public void startEngine() {
        localSpeakerBuffer = new AudioRingBuffer(200 * 1024);
        remoteSpeakerBuffer = new AudioRingBuffer(200 * 1024);
        singMusicBuffer = new AudioRingBuffer(200 * 1024);
        mixedOutputBuffer = new AudioRingBuffer(300 * 1024);

        initLZSoundConsole();

        if (asmrProcessor == null) {
            asmrProcessor = new JNIAudioASMR();
            // sampleRate is the static 44100 set at class initialisation, so the processor is
            // always set up for that rate.
            asmrHandle = asmrProcessor.init(sampleRate);
        }

        if (micInputBuffer == null) {
            micInputBuffer = new AudioRingBuffer(100 * 1024);
            if (getState() == Thread.State.NEW) {
                start();
            } else {
                new Thread(this).start();
            }
        }
    }

    /**
     * Chooses the branch in run(): true plays accompaniment, false processes mic frames.
     * setMusicSource() and setEffectSource() set it.
     */
    private static boolean musicPlaying;

    private static int sampleRate = 44100;
    private static AudioTrack playTrack = null;
    private static AudioTrack musicTrack = null;
    /**
     * Volatile, so the loop in run() sees a release() made on another thread.
     */
    private static volatile boolean running = false;

    private static boolean asmrOn = false;
    @Override
    public void run() {
        short[] audioByte, mixByte, musicByte;
        int readNum = 0;
        // The tracks are static and are reused if still present. If one cannot be created, run()
        // returns before the loop and its finally block.
        if (playTrack == null) {
            playTrack = createAudioTrack();
            if (playTrack == null) {
                return;
            }
            playTrack.play();
        }

        if (musicTrack == null) {
            musicTrack = createAudioTrack();
            if (musicTrack == null) {
                return;
            }
            musicTrack.play();
        }

        running = true;

        audioByte = new short[bufferSize];
        mixByte = new short[bufferSize * 2];
        musicByte = new short[bufferSize];

        try {
            while (running) {
                if (LiveBroadcastVoiceConnectData.musicPlaying) {
                    // Music is read in chunks of up to 512 shorts and written straight to
                    // musicTrack without waiting for a full chunk.
                    readNum = singMusicBuffer.read(musicByte, bufferSize);
                    if (readNum > 0) {
                        musicPlayedSamples += readNum;
                        if (audioListener != null) {
                            // The position in ms treats the samples as interleaved stereo: 88200
                            // played shorts at 44100 Hz give 88200 * 1000 / 44100 / 2 = 1000 ms.
                            audioListener.onUpdataMusicPosition((long)(musicPlayedSamples * 1000f / sampleRate / 2));
                        }
                        musicTrack.write(musicByte, 0, readNum);
                    } else {
                        sleep(2);
                    }
                } else {
                    // Reads only when a full 512-sample frame is queued, so ASMR and the upmix
                    // never see a partial frame. Otherwise readNum is 0 and the loop sleeps 2 ms.
                    readNum = micInputBuffer.available() < audioByte.length ? 0 : micInputBuffer.read(audioByte, audioByte.length);
                    if (readNum > 0) {
                        // Shares the class lock with release(), so the ASMR processor cannot be
                        // released and nulled in the middle of process().
                        synchronized (LiveBroadcastVoiceConnectData.class) {
                            if (asmrOn && asmrProcessor != null) {
                                asmrProcessor.process(asmrHandle, audioByte, audioByte.length, mixByte);
                            } else {
                                upmixMonoToStereo(audioByte, mixByte, audioByte.length);
                            }
                        }

                        // The mix is queued for readMixedData() whether or not it is played
                        // locally.
                        mixedOutputBuffer.write(mixByte, mixByte.length);

                        if (playTrack != null) {
                            // Local playback needs both flags: localPlaybackOn from setSpeakerOn()
                            // and remotePlaybackOn from setPlaybackOn().
                            if (localPlaybackOn && remotePlaybackOn) {
                                playTrack.write(mixByte, 0, mixByte.length);
                            }
                        }
                    } else {
                        sleep(2);
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (playTrack != null) {
                playTrack.stop();
                playTrack.release();
                playTrack = null;
            }
            if (musicTrack != null) {
                musicTrack.stop();
                musicTrack.release();
                musicTrack = null;
            }
            // Nulling the mic ring lets a later startEngine() create it again and start a new
            // worker.
            micInputBuffer = null;
        }
    }

    /**
     * Returns a new array of len shorts, or null when nothing was read. A short read leaves zeros
     * at the end.
     */
    public short[] readMixedData(int len) {
        short[] buffer = new short[len];
        int oldLength = 0;
        if (mixedOutputBuffer != null) {
            oldLength = mixedOutputBuffer.read(buffer, buffer.length);
            if (oldLength > 0) {
                return buffer;
            }
        }
        return null;
    }

    /**
     * Same contract as readMixedData(), applied to the remote speaker ring.
     */
    public short[] readRemoteData(int len) {
        short[] buffer = new short[len];
        int oldLength = 0;
        if (remoteSpeakerBuffer != null) {
            oldLength = remoteSpeakerBuffer.read(buffer, buffer.length);
            if (oldLength > 0) {
                return buffer;
            }
        }
        return null;
    }

    public int getMixedAvailable() {
        if (mixedOutputBuffer != null) {
            return mixedOutputBuffer.available();
        }
        return 0;
    }

    public int getRemoteAvailable() {
        if (remoteSpeakerBuffer != null) {
            return remoteSpeakerBuffer.available();
        }
        return 0;
    }
    public void clearLocalBuffer() {
        if (localSpeakerBuffer != null) {
            localSpeakerBuffer.clear();
        }
    }

    public void clearMixedBuffer() {
        if (mixedOutputBuffer != null) {
            mixedOutputBuffer.clear();
        }
    }

    public void clearRemoteBuffer() {
        if (remoteSpeakerBuffer != null) {
            remoteSpeakerBuffer.clear();
        }
    }

    /**
     * running = false ends the loop after its current pass, which is at most about one 2 ms sleep
     * or one frame. The finally block in run() then releases both audio tracks.
     */
    public void release() {
        synchronized (LiveBroadcastVoiceConnectData.class) {
            if (asmrProcessor != null) {
                asmrProcessor.release(asmrHandle);
                asmrProcessor = null;
            }
        }

        releaseLZSoundConsole();
        running = false;
    }

    /**
     * Writes each input sample twice, left then right, so out needs 2 * length entries.
     */
    private void upmixMonoToStereo(short[] in, short[] out, int length) {
        int j = 0;
        for (int i = 0; i < length; i++) {
            out[j++] = in[i];
            out[j++] = in[i];
        }
    }

    public void setDirection(int direction) {
        if (asmrProcessor != null) {
            asmrProcessor.setDiraction(asmrHandle, direction);
        }
    }

    public void setRotate(boolean enable, boolean ontime) {
        if (asmrProcessor != null) {
            asmrProcessor.setRotate(asmrHandle, enable, ontime);
        }
    }

    public void setDistance(float rate) {
        if (asmrProcessor != null) {
            asmrProcessor.setDistance(asmrHandle, rate);
        }
    }

    /**
     * asmrOn is static, so the setting is shared by every instance and read by run() on the worker
     * thread.
     */
    public void setAsmrOn(boolean asmrOn) {
        this.asmrOn = asmrOn;
    }

    private AudioTrack createAudioTrack() {
        // create min audio track.
        int min = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack = null;
        // A non-positive minimum, which is how getMinBufferSize reports an error, skips creation
        // and returns null. Otherwise the track is stereo 16-bit at 44100 Hz with the aligned
        // size.
        if (min > 0) {
            min = alignBufferSize(min);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT, min, AudioTrack.MODE_STREAM);
            // A track that failed to initialise is released and null is returned, which makes
            // run() exit.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
            }
        }
        return audioTrack;
    }

    /**
     * Doubles the size until it reaches at least 20000 bytes, e.g. 3528 becomes 7056, 14112 and
     * finally 28224. Callers pass only positive values, so the recursion ends.
     */
    private static int alignBufferSize(int min) {
        if (min < 20000) {
            return alignBufferSize(min * 2);
        }
        return min;
    }

    // 音乐相关操作
    public static native void agoraRegisterObserver(long observerPtr);

    private static native void setSingDecoder(String musicPath, int volume);

    /**
     * Shorts of accompaniment handed to musicTrack since the last setMusicSource(); both position
     * reports are based on it.
     */
    int musicPlayedSamples = 0;

    //设置伴音源
    public void setMusicSource(String musicPath) {
        LogUtils.debug("LiveBroadcastVoiceConnectData setMusicDecoder musicPath = " + musicPath);
        setSingDecoder(musicPath, musicPath.length());
        musicPlayedSamples = 0;
        // Switches run() to the music branch; mic frames are not processed while it stays set.
        musicPlaying = true;
    }
    // 设置伴音监听
    public void setMusicListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        LogUtils.debug("LiveBroadcastVoiceConnectData setSingListener listener = " + listener);
        audioListener = listener;
    }
    // 设置伴音音量
    private static native void setSingMusicVolume(float musicVolume);

    public void setMusicVolume(float musicVolume) {
        LogUtils.debug("LiveBroadcastVoiceConnectData setMusicVolume volume = " + musicVolume);
        setSingMusicVolume(musicVolume);
    }
    // 设置人声音量
    private static native void setSingVoiceVolume(float voiceVolume);

    public void setVoiceVolume(float voiceVolume) {
        LogUtils.error("LiveBroadcastVoiceConnectData setVoiceVolume volume = " + voiceVolume);
        setSingVoiceVolume(voiceVolume);
    }
    // 开始、暂停伴音
    private static native void setSingMusicOn(boolean isMusicOn);

    public void setMusicOn(boolean isMusicStatus) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setMusicStatus isMusicStatus = " + isMusicStatus);
        setSingMusicOn(isMusicStatus);
    }
    // 获取伴音时长
    private static native long getSingMusicDuration();

    public long getMusicDuration() {
        return getSingMusicDuration();
    }
    // 获取伴音位置信息
    public long getMusicPosition() {
        // Same conversion as the position callback in run(): stereo shorts to milliseconds at
        // 44100 Hz.
        return (long) (1000.0F * musicPlayedSamples / sampleRate / 2.0F);
    }
    // 设置伴音位置信息
    private static native void setSingMusicPosition(long pos);

    public void setMusicPosition(long pos) {
        setSingMusicPosition(pos);
    }

    // 获取是否在播放伴音
    private static native boolean getSingMusicOn();

    public boolean isMusicOn() {
        return getSingMusicOn();
    }
    // 获取伴音音量
    private static native float getSingMusicVolume();

    public float getMusicVolume() {
        return getSingMusicVolume();
    }
    // 伴音开启/关闭升降调
    private static native void setMusicPitchSemiTonesOpen(boolean isMusicPitchSemiTonesIsOpen);

    public void setMusicPitchOpen(boolean isMusicPitchSemiTonesIsOpen) {
        setMusicPitchSemiTonesOpen(isMusicPitchSemiTonesIsOpen);
    }
    // 伴音设置升降调
    private static native void setMusicPitchSemiTones(int semiTones);

    public void setMusicPitch(int semiTones) {
        setMusicPitchSemiTones(semiTones);
    }

    // 音效相关操作
    private static native void setSingEffectDecoder(String musicPath, int volume);
    //设置音效源
    public void setEffectSource(String musicPath) {
        LogUtils.debug("LiveBroadcastVoiceConnectData setMusicDecoder musicPath = " + musicPath);
        setSingEffectDecoder(musicPath, musicPath.length());
        // Also switches run() to the music branch, but keeps the current position count.
        musicPlaying = true;
    }
    // 开始、停止音效
    private static native void setSingEffectOn(boolean isEffectOn);

    public void setEffectOn(boolean isEffectOn) {
        LogUtils.debug("LiveBroadcastVoiceConnectModule setMusicStatus isMusicStatus = " + isEffectOn);
        setSingEffectOn(isEffectOn);
    }

    // 耳返，扬声器相关操作
    public static native void muteAgoraLocalVoice(boolean mute);

    public void setLocalMute(boolean isMusicStatus) {
        muteAgoraLocalVoice(isMusicStatus);
    }

    public static native void agoraUploadMusic4Visitor(short[] data, int len);

    public static native void agoraUploadMusicRelease();

    /**
     * Listener for singMixData(). It is static, so it applies across instances.
     */
    public void setDataSaveListener(SocialContactEngine.SocialDataSaveListener changeDateListener) {
        dataSaveListener = changeDateListener;
    }

    public void setPlaybackOn(boolean speakerOn) {
        remotePlaybackOn = speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        localPlaybackOn = speakerOn;
    }

}
