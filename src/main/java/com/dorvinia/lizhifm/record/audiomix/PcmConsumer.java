package com.dorvinia.lizhifm.record.audiomix;

/**
 * Ring buffer of 16-bit PCM samples between a producer (recorder, decoder) and a consumer
 * (player, encoder). When full, the oldest samples are overwritten.
 */
public class PcmConsumer {
    private short[] data;
    private int readPos = 0;
    private int size = 0;

    public PcmConsumer(int capacity) {
        data = new short[capacity];
    }

    public synchronized void putSamples(short[] samples, int length) {
        if (data == null || samples == null) {
            return;
        }
        length = Math.min(length, samples.length);
        for (int i = 0; i < length; i++) {
            data[(readPos + size) % data.length] = samples[i];
            if (size < data.length) {
                size++;
            } else {
                readPos = (readPos + 1) % data.length;
            }
        }
    }

    /** Moves up to length samples into out; returns how many were read. */
    public synchronized int read(short[] out, int length) {
        int count = Math.min(Math.min(length, out.length), size);
        for (int i = 0; i < count; i++) {
            out[i] = data[readPos];
            readPos = (readPos + 1) % data.length;
        }
        size -= count;
        return count;
    }

    public synchronized int available() {
        return size;
    }

    public synchronized void clear() {
        readPos = 0;
        size = 0;
    }

    public synchronized void release() {
        clear();
        data = null;
    }
}
