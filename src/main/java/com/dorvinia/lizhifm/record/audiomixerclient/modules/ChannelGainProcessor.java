/*
 * Delays a stream of 4096-short slices. delayBuffer is a ring in which writeIndex marks the slot
 * that is first read out and then overwritten, so each input comes back sliceCount calls later.
 * updateDelay only records a new target; the next processDelay rebuilds the ring to that size and
 * keeps as much queued audio as fits.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Arrays;

public class ChannelGainProcessor {

    private int delaySlices;
    private int previousDelaySlices;
    private boolean delayChanged;
    private int sliceCount;
    private short[] delayBuffer = null;
    private int writeIndex;
    short[] scratchBuffer;

    private AudioController controller = null;

    public ChannelGainProcessor(AudioController controller, int maxDelaySlices) {
        LogUtils.info("AudioDelay AudioDelay maxDelaySlices = " + maxDelaySlices);
        this.controller = controller;
        delayBuffer = new short[maxDelaySlices * 4096];
        delaySlices = maxDelaySlices;
        sliceCount = delaySlices;
        scratchBuffer = new short[4096];
        clearBuffer(delayBuffer);
        writeIndex = 0;
    }

    /**
     * 延时处理
     *
     * @param micData      输入数据
     * @param musicDataMix 延时后的输出数据
     */
    public void processDelay(int sessionId, short[] micData, short[] musicDataMix) {
        if (delayChanged) {
            short[] tempBuffer = new short[delaySlices * 2048 * 2];
            int slicesToCopy = 0;
            // Growing keeps all old slices oldest first and leaves the new end slots zero, so
            // silence plays first; e.g. 3 to 5 copies 3, writeIndex becomes 3, and two silent
            // slices come out before the old audio.
            if (delaySlices > previousDelaySlices)//delay 延时
            {
                slicesToCopy = previousDelaySlices;
            } else if (delaySlices <= previousDelaySlices)//seek 跳过错过的数据
            {
                slicesToCopy = delaySlices;
                // Shrinking skips the oldest previousDelaySlices - delaySlices slices; e.g. 5 to 3
                // skips 2, copies 3, and writeIndex 3 wraps to 0.
                for (int i = 0; i < previousDelaySlices - delaySlices; i++) {
                    if (++writeIndex >= sliceCount) {
                        writeIndex = 0;
                    }
                }
            }

            int destIdx = 0;
            for (int i = 0; i < slicesToCopy; ++i) {
                System.arraycopy(delayBuffer, writeIndex * 4096,
                        tempBuffer, destIdx++ * 4096, 4096);
                if (++writeIndex >= sliceCount) {
                    writeIndex = 0;
                }
            }

            writeIndex = destIdx;
            delayBuffer = new short[delaySlices * 2048 * 2];
            System.arraycopy(tempBuffer, 0, delayBuffer, 0, tempBuffer.length);
            sliceCount = delaySlices;

            if (writeIndex >= sliceCount) {
                writeIndex = 0;
            }
            delayChanged = false;
        }
        if (delaySlices > 0) {
            // Read before write: the slot's old content goes out, then micData replaces it; both
            // arrays need at least 4096 shorts.
            System.arraycopy(delayBuffer, writeIndex * 4096, musicDataMix, 0, 4096);//输出延时后的数据
            System.arraycopy(micData, 0, delayBuffer, writeIndex * 4096, 4096);//保存当前音频data
            if (++writeIndex >= sliceCount) {
                writeIndex = 0;
            }
        }
    }

    /**
     * 录音数据延时
     *
     * @param diffMsec     录音数据偏移量
     * @param micDelayBias 录音数据录音延时值
     */
    public void updateDelay(float diffMsec, int micDelayBias) {
        LogUtils.info("AudioDelay resetMusicDelaySlices position = " + diffMsec);
        LogUtils.info("AudioDelay resetMusicDelaySlices targetSlice = " + micDelayBias);
        // e.g. diffMsec 1.25 with micDelayBias 3 gives 12 + 3 = 15 slices; the cast truncates.
        int targetSlices = (int) (diffMsec * 10) + micDelayBias;

        if (targetSlices != delaySlices) {
            // Across several updates before the next processDelay, previousDelaySlices keeps the
            // size the ring really has.
            if (!delayChanged) {
                previousDelaySlices = delaySlices;
            }
            sliceCount = previousDelaySlices;
            delaySlices = targetSlices;
            delayChanged = true;
        }
    }

    public void warmUp(int micFadeAvailSessionLen) {
        // Feeds twice the ring length of silent slices through processDelay, applying any pending
        // resize; the length must be at least 4096.
        short[] micData = new short[micFadeAvailSessionLen];
        short[] musicData = new short[micFadeAvailSessionLen];
        clearBuffer(musicData);
        for (int i = 0; i < sliceCount * 2; i++) {
            processDelay(0, musicData, micData);
        }
    }

    private void clearBuffer(short[] board) {
        if (board != null && board.length > 0) {
            Arrays.fill(board, (short) 0);
        }
    }

}
