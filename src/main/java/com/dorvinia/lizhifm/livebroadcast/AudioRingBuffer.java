package com.dorvinia.lizhifm.livebroadcast;

/**
 * A fixed-capacity ring buffer of 16-bit PCM samples shared between one producer thread
 * (recorder, decoder) and one consumer thread (mixer, encoder, pusher).
 */
public class AudioRingBuffer {

    private final short[] data;
    private int readPos;
    private int writePos;
    private int size;

    public AudioRingBuffer(int capacity) {
        data = new short[Math.max(capacity, 1)];
    }

    /**
     * @return the number of samples that can be read now
     */
    public synchronized int available() {
        return size;
    }

    /**
     * Writes up to len samples; when the buffer is full the oldest samples are dropped so the
     * newest audio is kept.
     *
     * @return the number of samples written
     */
    public synchronized int write(short[] src, int len) {
        len = Math.min(len, src.length);
        int offset = 0;
        if (len > data.length) {
            offset = len - data.length;
            len = data.length;
        }
        int overflow = size + len - data.length;
        if (overflow > 0) {
            readPos = (readPos + overflow) % data.length;
            size -= overflow;
        }
        int first = Math.min(len, data.length - writePos);
        System.arraycopy(src, offset, data, writePos, first);
        System.arraycopy(src, offset + first, data, 0, len - first);
        writePos = (writePos + len) % data.length;
        size += len;
        return len;
    }

    /**
     * Reads up to len samples into dst.
     *
     * @return the number of samples read, 0 when empty
     */
    public synchronized int read(short[] dst, int len) {
        len = Math.min(Math.min(len, dst.length), size);
        int first = Math.min(len, data.length - readPos);
        System.arraycopy(data, readPos, dst, 0, first);
        System.arraycopy(data, 0, dst, first, len - first);
        readPos = (readPos + len) % data.length;
        size -= len;
        return len;
    }

    public synchronized void clear() {
        readPos = 0;
        writePos = 0;
        size = 0;
    }
}
