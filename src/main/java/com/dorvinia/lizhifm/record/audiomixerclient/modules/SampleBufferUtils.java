/*
 * Static helpers for 16-bit sample arrays: zero-filling, copying mono to interleaved stereo, and
 * scaling or mixing with clamping to the short range.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import java.util.Arrays;

public class SampleBufferUtils {

    private static short silence = 0;

    public static void clearBuffer(short[] board) {
        if (board != null && board.length > 0) {
            Arrays.fill(board, silence);
        }
    }

    /**
     * stereoAudio must hold 2 × sessionId samples; each mono sample fills left then right.
     */
    public static void monoToStereo(short[] monoData, short[] stereoAudio, int sessionId) {
        int j = 0;
        for (int i = 0; i < sessionId; i++) {
            stereoAudio[j++] = monoData[i];//left
            stereoAudio[j++] = monoData[i];//right
        }
    }

    public static void applyGain(short[] data, float multipler, int length) {
        for (int i = 0; i < length; i++) {
            // Clamped before the cast so loud values saturate rather than wrap, e.g. 20000 × 2
            // gives 32767.
            float res = data[i] * multipler;
            res = res > Short.MAX_VALUE ? Short.MAX_VALUE : res;
            res = res < Short.MIN_VALUE ? Short.MIN_VALUE : res;
            data[i] = (short) res;
        }
    }

    public static void mixWithGain(short[] targetData, short[] addingData, float multiplier, int length) {
        for (int i = 0; i < length; i++) {
            float res = targetData[i] + addingData[i] * multiplier;
            res = res > Short.MAX_VALUE ? Short.MAX_VALUE : res;
            res = res < Short.MIN_VALUE ? Short.MIN_VALUE : res;
            targetData[i] = (short) res;
        }
    }
}
