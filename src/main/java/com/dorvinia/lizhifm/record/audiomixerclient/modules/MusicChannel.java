/*
 * Supplies background music to the mixer from a native JNIFFmpegDecoder handle. Every use of the
 * decoder holds lock, so loading, seeking, reading and releasing never overlap. setMusicDecoder
 * replaces the decoder, seekTo skips ahead by a sample count derived from milliseconds, and
 * readMusicData fills the mixer buffer while playing is true. When data runs out, playing is
 * cleared and the listener hears onMusicPlayFinished.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;

public class MusicChannel implements AudioController.ChannelAction {

    private JNIFFmpegDecoder decoder = null;
    private long decoderHandle = 0;
    private String musicPath = null;
    /**
     * Shared by setPlaying and setChannelPlaying; reads happen only while true.
     */
    private boolean playing = false;
    private int bufferSize = 2048;
    /**
     * Zero-length array used only as a monitor.
     */
    private byte[] lock = new byte[0];
    private long position = 0L;
    private long length = 0L;
    private MusicListener listener;
    private int frameCounter = 0;

    @Override
    public boolean getChannelPlaying() {
        return playing;
    }

    @Override
    public void setChannelPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public boolean renderChannelData(int sessionId, short[] mixerData) {
        // True only when playing, a decoder exists, the read succeeded and sessionId is positive.
        return readMusicData(mixerData, sessionId) > 0;
    }

    public interface MusicListener {

        void onMusicPlayFinished();

        void onMusicUpdataPosition(long position);
    }

    public void setListener(MusicListener listener) {
        LogUtils.error("SocialContactAudioData setAudioListener listener = " + listener);
        this.listener = listener;
    }

    /**
     * 定位
     *
     * @param time 当前位置ms
     */
    public void seekTo(long time) {
        LogUtils.error("SocialContactAudioData skipSamples time = " + time);
        synchronized (lock) {
            // A time of 0 or less, or no decoder, changes nothing.
            if (time > 0 && decoder != null) {

                // time × rate × channels / 1000, less channels × 10 × bufferSize; e.g. 5000 ms at
                // 44100 Hz stereo gives 441000 − 40960 = 400040. A result of zero or below resets
                // position without skipping.
                long resMusic = (long) (1.0 * time * decoder.getFFSampleRate(decoderHandle)
                        * decoder.getNumChannels(decoderHandle) / 1000 - decoder.getNumChannels(decoderHandle)
                        * 10 * bufferSize);

                if (resMusic > 0) {
                    this.position = time;
                    decoder.skipSamples(decoderHandle, resMusic);
                    LogUtils.error("SocialContactAudioData skipSamples time time = " + time);
                } else {
                    this.position = 0L;
                }
            }
        }
    }

    public void setPlaying(boolean play) {
        this.playing = play;
    }

    /**
     * 设置解码器
     *
     * @param musicPath
     *            背景音乐路径
     */
    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType audioType) {
        LogUtils.error("SocialContactAudioData setMusicDecoder musicPath = " + musicPath);
        synchronized (lock) {
            if (decoder != null) {
                decoder.decoderDestroy(decoderHandle);
                decoder = null;
            }
            this.musicPath = musicPath;
            if (!StringUtils2.isEmpty(musicPath)) {
                // A missing file leaves decoder null, so reads return 0; length keeps its previous
                // value.
                if (new File(musicPath).exists()) {
                    decoder = new JNIFFmpegDecoder();
                    decoderHandle = decoder.initdecoder(musicPath, bufferSize, audioType);
                    LogUtils.info("SocialContactAudioData init decode handle %d for music path %s",
                            decoderHandle, musicPath);
                } else {
                    LogUtils.error("SocialContactAudioData music path is not exist!");
                }
                // 初始化时
                position = 0l;
                if (decoder != null) {
                    length = decoder.getLength(decoderHandle);
                }
            } else {
                LogUtils.error("SocialContactAudioData music path is null or empty!");
            }
            frameCounter = 0;
        }
    }

    /**
     * 获取背景音乐数据
     *
     * @param sessionId 需要读取的采样数
     * @return 读取成功时返回sessionId，否则返回0
     */
    public int readMusicData(short[] mixedData, int sessionId) {
        synchronized (lock) {
            int resMusic = 0;
            // 是否播放背景音乐，且解码器是否存在
            if (playing && decoder != null) {
                // 剩余长度不足200时不再读取
                if (decoder.getLength(decoderHandle) - decoder.getPosition(decoderHandle) >= 200) {
                    position = decoder.getPosition(decoderHandle);
                    frameCounter++;
                    // The position callback fires on the 9th, 18th, 27th read and so on.
                    if (frameCounter % 9 == 0 && listener != null) {
                        listener.onMusicUpdataPosition(position);
                    }
                    resMusic = decoder.readFFSamples(decoderHandle, mixedData, sessionId);
                } else {
                    position = 0L;
                }

                if (resMusic <= 0) {
                    LogUtils.error("SocialContactAudioData getMusicData resMusic <= 0");
                    // playing stays false until a caller sets it again, so the finished callback
                    // fires once per run.
                    playing = false; // 没有数据源停止播放背景音乐

                    if (listener != null) {
                        LogUtils.error("SocialContactAudioData getMusicData onMusicPlayFinished ! ");
                        listener.onMusicPlayFinished();
                    }
                    sessionId = 0;
                }
            } else {
                sessionId = 0;
            }

            // On success sessionId is returned unchanged, not the decoder's count.
            return sessionId;
        }
    }

    /**
     * 释放内存
     */
    public void release() {
        LogUtils.error("SocialContactAudioData release !");
        synchronized (lock) {
            if (decoder != null) {
                decoder.decoderDestroy(decoderHandle);
                // setMusicDecoder can load a decoder again afterwards.
                decoder = null;
            }
        }
    }
}
