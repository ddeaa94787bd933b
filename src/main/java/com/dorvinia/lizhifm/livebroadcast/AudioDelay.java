/*
 * Delays a stream of fixed-size 16-bit sample slices by a set number of slices, using delayBuffer
 * as a ring of slices. Each process() call swaps the caller's slice with the oldest stored one, so
 * with a delay of 3 the slice passed on call n is handed back on call n + 3. setDelaySlices() only
 * records a change. The next process() rebuilds the ring, keeping the newest slices that still fit
 * and padding with silence when the delay grows.
 */
package com.dorvinia.lizhifm.livebroadcast;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Arrays;

public class AudioDelay {

    private short[] delayBuffer = null;
    private int delaySlices;
    private int prevDelaySlices;
    /**
     * Number of slices in the current delayBuffer. It differs from delaySlices only between
     * setDelaySlices() and the rebuild in process().
     */
    private int bufferSlices;
    private int sliceSize;
    /**
     * Slot, counted in slices, that is read out and then overwritten next. It wraps to 0 at
     * bufferSlices.
     */
    private int writeIndex;
    private boolean delayChanged;

    public AudioDelay(int sliceSize, int maxDelaySlices) {
        LogUtils.debug("LiveBroadcastAudioDelay maxDelaySlices = " + maxDelaySlices);
        this.sliceSize = sliceSize;
        this.delayBuffer = new short[this.sliceSize * maxDelaySlices];
        this.delaySlices = maxDelaySlices;
        this.bufferSlices = delaySlices;
        sliceTemp = new short[this.sliceSize];
        clearBuffer(delayBuffer);
        this.writeIndex = 0;
    }

    short[] sliceTemp;
    public void process(short[] music) {
        if (delayChanged) {
            short[] buffer = new short[delaySlices * sliceSize];

            int copySlices = 0;
            // Growing, e.g. from 2 to 5: the 2 stored slices are copied oldest first into slots 0
            // and 1 and writeIndex becomes 2, so 3 zero slices come out before the old audio.
            if (this.delaySlices > prevDelaySlices) {
                copySlices = prevDelaySlices;
            } else if (this.delaySlices <= prevDelaySlices) {
                // Shrinking, e.g. from 4 to 2: the 2 oldest slices are skipped, the 2 newest are
                // copied, and writeIndex wraps from 2 back to 0, so the older of the two comes out
                // next.
                copySlices = delaySlices;
                for (int i = 0; i < (prevDelaySlices - delaySlices); i++) {
                    writeIndex++;
                    if (writeIndex >= bufferSlices) {
                        writeIndex = 0;
                    }
                }
            }

            for (int i = 0, index = 0; i < copySlices; i++) {
                System.arraycopy(delayBuffer, writeIndex * sliceSize, buffer, index * sliceSize, sliceSize);
                writeIndex++;
                if (writeIndex >= bufferSlices) {
                    writeIndex = 0;
                }
                index++;
            }

            delayBuffer = new short[delaySlices * sliceSize];
            System.arraycopy(buffer, 0, delayBuffer, 0, buffer.length);

            writeIndex = copySlices;
            bufferSlices = delaySlices;
            if (writeIndex >= bufferSlices) {
                writeIndex = 0;
            }
            delayChanged = false;
        }

        // A delay of 0 leaves music untouched. Only the first sliceSize shorts of music are used,
        // so it must hold at least that many.
        if (delaySlices > 0) {
            System.arraycopy(delayBuffer, writeIndex * sliceSize, sliceTemp, 0, sliceSize);
            System.arraycopy(music, 0, delayBuffer, writeIndex * sliceSize, sliceSize);
            System.arraycopy(sliceTemp, 0, music, 0, sliceSize);
            writeIndex++;
            if (writeIndex >= bufferSlices) {
                writeIndex = 0;
            }
        }

    }

    public void setDelaySlices(int delaySlices) {
        LogUtils.debug("LiveBroadcastAudioDelay resetMusicDelayBySlices = " + delaySlices);
        if (delaySlices != this.delaySlices) {
            prevDelaySlices = this.delaySlices;
            this.bufferSlices = prevDelaySlices;
            this.delaySlices = delaySlices;
            delayChanged = true;
        }
    }

    private void clearBuffer(short[] bufferToClear) {
        if (bufferToClear != null) {
            if (bufferToClear.length > 0) {
                Arrays.fill(bufferToClear, (short) 0);
            }
        }
    }
}
