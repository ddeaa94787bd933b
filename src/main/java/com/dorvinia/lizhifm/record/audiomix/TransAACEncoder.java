/*
 * Thread that reads PCM from a PcmConsumer in blocks of frameLength / 2 shorts, encodes them as
 * stereo 44.1 kHz 128 kbps AAC into the output path, and reports progress and completion to a
 * Listener. setup must be called before start; it creates the encoder and stores the source, the
 * path and the expected length. The loop ends on cancel, or when less than one block is available
 * and DecodeThread.done is set. The static finished flag lets release wait for run to end before
 * destroying the encoder.
 */
package com.dorvinia.lizhifm.record.audiomix;

import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TransAACEncoder extends Thread {

    /**
     * Shared by all instances: cleared when run starts, and set when it ends or when release stops
     * waiting.
     */
    public static boolean finished;

    private JNIAACEncode encoder;
    private long handle;
    private int frameLength;
    private PcmConsumer source;
    private RandomAccessFile output;
    private String outputPath;
    private long totalLength;
    private boolean cancelled;
    private TransAACEncoder.Listener listener;


    public TransAACEncoder(TransAACEncoder.Listener listener) {
        encoder = null;
        handle = 0L;
        frameLength = 0;
        source = null;
        output = null;
        outputPath = null;
        totalLength = 0L;
        cancelled = false;
        this.listener = listener;
    }

    /**
     * 初始化环境
     */
    public boolean setup(String outputPath, PcmConsumer source, long length) {
        int[] param;
        encoder = new JNIAACEncode();
        param = new int[1];
        handle = encoder.init(2, 44100, 128000, param);
        frameLength = param[0];
        this.source = source;
        this.outputPath = outputPath;
        totalLength = length;
        // totalLength is the divisor in the progress figure, so a false result means the run
        // should not be started.
        return totalLength > 0L;
    }


    public void release() {
        try {
            // Waits in 20 ms steps. After 51 sleeps the thread interrupts itself, the next sleep
            // throws, and the wait ends after about one second even if run is still active.
            int i = 50;
            do {
                if (finished) {
                    break;
                }
                sleep(20L);
                if (i == 0) {
                    Thread.currentThread().interrupt();
                }
                i--;
            }
            while (true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finished = true;
        if (encoder != null) {
            encoder.destroy(handle);
            encoder = null;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        finished = false;
        // A frame length of 4096 gives blocks of 2048 shorts.
        short[] pcm = new short[frameLength / 2];
        try {
            long totalWrite = 0L;
            output = new RandomAccessFile(outputPath, "rw");
            do {
                if (cancelled) {
                    break;
                }
                if (source.available() >= frameLength / 2) {
                    int read = source.read(pcm, frameLength / 2);
                    byte[] encoded = encoder.encode(handle, pcm, frameLength / 2);
                    if (encoded != null && encoded.length > 0) {
                        output.write(encoded, 0, encoded.length);
                        // totalWrite counts shorts read. With totalLength 2000, 88,200 shorts
                        // report 88,200 / 44.1 / 2 / 2000 = 0.5.
                        totalWrite += read;
                        if (listener != null) {
                            listener.onTransProgress(
                                    (float) ((double) totalWrite / 44.100000000000001D / 2D / (double) totalLength));
                        }
                    }
                } else if (DecodeThread.done) {
                    break;
                } else {
                    sleep(1L);
                }
            } while (true);
            output.close();
            output = null;
            if (listener != null) {
                // The flag is true only when the loop ended without cancel; clearing the listener
                // means it is notified at most once.
                listener.onTransFinish(!cancelled);
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                output = null;
            }
            if (listener != null) {
                listener.onTransFinish(false);
                listener = null;
            }
        }
        // Set on both the normal and the error path, which ends the wait in release().
        finished = true;
    }

    public interface Listener {

        void onTransFinish(boolean flag);

        void onTransProgress(float f);
    }
}
