/*
 * Transcodes one audio file to AAC by joining a decoding thread and an encoder through one shared
 * PCM buffer. prepare must run before start. It clears the static done and finished flags, builds
 * the buffer, opens the decoder on inputPath, and sets up the encoder with the decoder's length.
 * pause only cancels the encoder. release closes each part and nulls it, so calling it twice does
 * nothing more.
 */
package com.dorvinia.lizhifm.record.audiomix;

public class AudioMixSession {

    private String inputPath;
    private String outputPath;

    private DecodeThread pcmSource = null;
    private TransAACEncoder encoder = null;
    private PcmConsumer ringBuffer = null;


    public AudioMixSession(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public boolean prepare(TransAACEncoder.Listener listener) {
        // These flags are static and so shared by every session; they are reset here so that a
        // previous run's end state does not stop the new one at once.
        DecodeThread.done = false;
        TransAACEncoder.finished = false;
        ringBuffer = new PcmConsumer(204800);

        pcmSource = new DecodeThread();
        pcmSource.open(inputPath, ringBuffer);

        encoder = new TransAACEncoder(listener);
        // The decoder must be opened first, because its length is handed to the encoder here;
        // prepare always returns true.
        encoder.setup(outputPath, ringBuffer, pcmSource.getLength());
        return true;
    }

    public void start() {
        pcmSource.start(); //start decode
        encoder.start(); //start encode
    }

    //Cancel Encode Thread
    public void pause() {
        encoder.cancel();
    }


    public void release() {
        if (pcmSource != null) {
            pcmSource.close();
            pcmSource = null;
        }
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (ringBuffer != null) {
            ringBuffer.release();
            ringBuffer = null;
        }
    }
}
