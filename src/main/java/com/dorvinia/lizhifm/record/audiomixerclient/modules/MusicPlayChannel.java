/*
 * Plays a music file into the mixer from a native JNIFFmpegDecoder and counts rendered blocks to
 * estimate the play position. loadMusic replaces the decoder and resets the count.
 * renderChannelData reads one block per call and reports progress. restoreState skips the decoder
 * to a saved block count plus offsets. Decoder access is synchronized on this, except in
 * getPlayPosition.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;

public class MusicPlayChannel implements AudioController.ChannelAction {

    /**
     * Blocks read since loading or restoring; getPlayPosition treats each as 2048 samples at 44100
     * per second.
     */
    public int renderedBlocks = 0;

    private JNIFFmpegDecoder.AudioType audioType;
    private MusicPlayListener listener;

    private String musicPath = null;
    private JNIFFmpegDecoder decoder = null;
    private long decoderHandle = 0;
    private boolean finished = false;
    private AudioController controller = null;
    private boolean playing = false;

    @Override
    public boolean getChannelPlaying() {
        return playing;
    }

    @Override
    public void setChannelPlaying(boolean playing) {
        this.playing = playing;
    }

    public MusicPlayChannel(AudioController controller, MusicPlayListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public synchronized boolean renderChannelData(int sessionId, short[] mixerData) {
        long streamDecode = 1;
        if (decoder != null && !finished) {
            // Reads sessionId * 2 shorts into mixerData.
            streamDecode = decoder.readFFSamples(decoderHandle, mixerData,
                    sessionId * 2);
            if (streamDecode > 0) {
                renderedBlocks++;
                if (listener != null) {
                    listener.onUpDataMusicPlay(decoder.getLength(decoderHandle),
                            decoder.getPosition(decoderHandle), true);
                }
                return true;
            } else {
                // Latches the end so later calls return false without reading, until loadMusic
                // clears it; the finished callback is posted to the main handler.
                finished = true;
                if (controller.listener != null) {
                    ThreadUtils.MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            controller.listener.onMusicPlayFinished();
                        }
                    });
                }
                return false;
            }
        }
        return false;
    }

    public synchronized void loadMusic(String musicPath, JNIFFmpegDecoder.AudioType audioType) {

        // The old decoder goes first, so an empty or missing path leaves none; a missing file is
        // reported through onMusicFileNonExist.
        if (decoder != null) {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
        }
        if (!StringUtils2.isEmpty(musicPath)) {
            if (new File(musicPath).exists()) {
                decoder = new JNIFFmpegDecoder();
                decoder.setListener(controller.listener);
                decoderHandle = decoder.initdecoder(musicPath,
                        4096, audioType);
                LogUtils.info(
                        "RecordEngine init decode handle %d for music path %s",
                        decoderHandle,
                        musicPath);

                this.musicPath = musicPath;
                this.audioType = audioType;
                renderedBlocks = 0;
                finished = false;
            } else {
                if (controller.listener != null) {
                    controller.listener.onMusicFileNonExist();
                }
            }
        } else {
            LogUtils.error("RecordEngine music path is null or empty!");
        }
    }

    public long getPlayPosition() {
        long id = 0;
        // e.g. 441 blocks give 441 × 2048 × 1000 / 44100 = 20480 ms, capped at the decoder's
        // length.
        long position = renderedBlocks * 2048 * 1000L / 44100L;
        if (decoder != null && position > decoder.getLength(decoderHandle)) {
            position = decoder.getLength(decoderHandle);
        }
        if (position >= 0) {
            return position;
        }
        return id;
    }

    public synchronized long getDuration() {
        if (decoder == null) {
            return 0;
        }
        return decoder.getLength(decoderHandle);
    }

    public synchronized void restoreState(int blocks, long playStart, long leftLatency) {
        LogUtils.info("RecordEngine resetMusicStateAfterRecover");
        if (decoder != null) {
            if (blocks < 0) {
                blocks = 0;
            }

            // rate × 4096 / 44100 × channels / 2 per block, plus 2 × leftLatency, plus playStart ×
            // rate × channels / 1000; e.g. 44100 Hz stereo, 10 blocks, leftLatency 100, playStart
            // 1000 gives 40960 + 200 + 88200 = 129360.
            long startSample = decoder.getFFSampleRate(decoderHandle) * 4096 / 44100
                    * decoder.getNumChannels(decoderHandle) / 2 * blocks;

            startSample += 2 * leftLatency;
            startSample += 1 * playStart * decoder.getFFSampleRate(decoderHandle) * decoder.getNumChannels(decoderHandle) / 1000;	//转换为采样点
            LogUtils.info("RecordEngine seek music to sample %d", startSample);
            decoder.skipSamples(decoderHandle, startSample); //time定位到当时播放背景音乐的位置
            // getPlayPosition then counts on from the restored block.
            renderedBlocks = blocks;
        }
    }

    public synchronized void releaseDecoder() {
        if (decoder != null) {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
        }
    }

    public interface MusicPlayListener {
        void onUpDataMusicPlay(long totalLen, long pos, boolean isEnd);
    }
}
