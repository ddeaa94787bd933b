package com.dorvinia.lizhifm.livebroadcast;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The music and the sound effect that the anchor plays into the broadcast: each file is decoded
 * to PCM (JNIFFmpegDecoder) and read frame by frame by the mixer while its switch is on. The end
 * of a file is reported to the audio listener; a STARTPOINT effect then starts again from its
 * beginning the next time it is switched on, a ONECYCLE effect (ASMR) plays once.
 */
public class LiveBroadcastAudioData {

    public enum EffectPlayerType {
        STARTPOINT, ONECYCLE
    }

    private static final int FRAME_SAMPLES = 2048;

    private final JNIFFmpegDecoder decoder = new JNIFFmpegDecoder();
    private LiveBroadcastEngine.LiveBroadcastAudioListener audioListener;

    private long musicHandle;
    private boolean musicOn;
    private long effectHandle;
    private boolean effectOn;
    private String effectPath;
    private JNIFFmpegDecoder.AudioType effectAudioType;
    private EffectPlayerType effectPlayerType = EffectPlayerType.STARTPOINT;

    public synchronized void setAudioListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        this.audioListener = listener;
    }

    /**
     * Opens the music file; the previous one is closed.
     */
    public synchronized void setMusicDecoder(String path, JNIFFmpegDecoder.AudioType type) {
        closeMusic();
        if (path != null) {
            musicHandle = decoder.initdecoder(path, FRAME_SAMPLES, type);
        }
    }

    public synchronized void setEffectDecoder(String path, JNIFFmpegDecoder.AudioType type, EffectPlayerType playerType) {
        closeEffect();
        effectPath = path;
        effectAudioType = type;
        effectPlayerType = playerType;
        if (path != null) {
            effectHandle = decoder.initdecoder(path, FRAME_SAMPLES, type);
        }
    }

    public synchronized void setMusicStatus(boolean on) {
        musicOn = on;
    }

    /**
     * Switching a STARTPOINT effect on after it ended opens it again from the start.
     */
    public synchronized void setEffectStatus(boolean on) {
        effectOn = on;
        if (on && effectHandle == 0 && effectPath != null && effectPlayerType == EffectPlayerType.STARTPOINT) {
            effectHandle = decoder.initdecoder(effectPath, FRAME_SAMPLES, effectAudioType);
        }
    }

    public synchronized boolean isMusicPlaying() {
        return musicOn && musicHandle != 0;
    }

    public synchronized boolean isEffectPlaying() {
        return effectOn && effectHandle != 0;
    }

    public synchronized long getMusicPosition() {
        return musicHandle != 0 ? decoder.getPosition(musicHandle) : 0;
    }

    public synchronized long getMusicLength() {
        return musicHandle != 0 ? decoder.getLength(musicHandle) : 0;
    }

    /** Seeks the music to positionMs (the decoder counts interleaved samples from the start). */
    public synchronized void setMusicPosition(long positionMs) {
        if (musicHandle != 0) {
            decoder.skipSamples(musicHandle, positionMs * decoder.getFFSampleRate(musicHandle)
                    * decoder.getNumChannels(musicHandle) / 1000);
        }
    }

    public synchronized long getEffectPosition() {
        return effectHandle != 0 ? decoder.getPosition(effectHandle) : 0;
    }

    /**
     * @return the samples read into buffer, 0 when the music is off or ended
     */
    public synchronized int readMusicData(short[] buffer, int len) {
        if (!isMusicPlaying()) {
            return 0;
        }
        int read = decoder.readFFSamples(musicHandle, buffer, len);
        if (read <= 0) {
            closeMusic();
            musicOn = false;
            if (audioListener != null) {
                audioListener.onMusicPlayFinished();
            }
            return 0;
        }
        if (audioListener != null) {
            audioListener.onUpdataMusicPosition(decoder.getPosition(musicHandle));
        }
        return read;
    }

    public synchronized int readEffectData(short[] buffer, int len) {
        if (!isEffectPlaying()) {
            return 0;
        }
        int read = decoder.readFFSamples(effectHandle, buffer, len);
        if (read <= 0) {
            closeEffect();
            effectOn = false;
            if (audioListener != null) {
                audioListener.onEffectPlayFinished();
            }
            return 0;
        }
        return read;
    }

    private void closeMusic() {
        if (musicHandle != 0) {
            decoder.decoderDestroy(musicHandle);
            musicHandle = 0;
        }
    }

    private void closeEffect() {
        if (effectHandle != 0) {
            decoder.decoderDestroy(effectHandle);
            effectHandle = 0;
        }
    }

    public synchronized void release() {
        try {
            closeMusic();
            closeEffect();
        } catch (Throwable e) {
            LogUtils.error(e);
        }
        audioListener = null;
    }
}
