/*
 * Decodes a source through JNIFFmpegDecoder as MP3, in reads of up to 4096 shorts, and feeds the
 * samples to a PcmConsumer on its own thread. open() must come before start(). run() decodes until
 * TransAACEncoder.finished is set or a read returns nothing, and pauses while sink.available()
 * exceeds 102400. close() waits for done and then destroys the decoder.
 */
package com.dorvinia.lizhifm.record.audiomix;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;

public class DecodeThread extends Thread {
    /**
     * Static, so every DecodeThread shares it, and any instance's run() resets it to false.
     */
    public static boolean done = false;
    private JNIFFmpegDecoder decoder = null;
    private long decoderHandle = 0;
    private PcmConsumer sink = null;
    private long totalLength = 0;

    public DecodeThread() {

    }

    public void open(String url, PcmConsumer cc) {
        decoder = new JNIFFmpegDecoder();
        decoderHandle = decoder.initdecoder(url, 4096, JNIFFmpegDecoder.AudioType.MP3);
        sink = cc;
        totalLength = decoder.getLength(decoderHandle);
    }

    /**
     * Polls done every 20 ms. After 50 polls it interrupts the calling thread, and the next
     * sleep's InterruptedException ends the wait before the decoder is destroyed.
     */
    public void close() {
        int i = 50;

        try {

            while (done == false) {
                sleep(20);
                if (i == 0) {
                    // Waited for 1 s with no response
                    currentThread().interrupt();
                }
                i--;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        done = true;

        if (decoder != null) {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
            decoderHandle = 0;
        }
    }

    @Override
    public void run() {

        short[] data = new short[4096];
        long rtnlen;
        done = false;
        while (TransAACEncoder.finished == false) {
            // let the consumer drain before decoding more
            if (sink.available() > 102400) {
                try {
                    sleep(1);
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            rtnlen = decoder.readFFSamples(decoderHandle, data, data.length);
            if (rtnlen <= 0) {
                break;
            }

            sink.putSamples(data, (int) rtnlen);
        }

        done = true;
    }

    public long getLength() {
        return totalLength;
    }
}
