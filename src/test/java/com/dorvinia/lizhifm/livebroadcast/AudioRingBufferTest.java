package com.dorvinia.lizhifm.livebroadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The PCM ring buffer between recorder, mixer and pusher: samples come out in order across the
 * wrap, a full buffer keeps the newest audio, and reads never return more than was written.
 */
public class AudioRingBufferTest {

    @Test
    public void samplesComeOutInOrderAcrossTheWrap() {
        AudioRingBuffer buffer = new AudioRingBuffer(4);
        buffer.write(new short[]{1, 2, 3}, 3);
        short[] out = new short[2];
        assertEquals(2, buffer.read(out, 2));
        assertArrayEquals(new short[]{1, 2}, out);
        buffer.write(new short[]{4, 5, 6}, 3);
        assertEquals(4, buffer.available());
        short[] rest = new short[4];
        assertEquals(4, buffer.read(rest, 4));
        assertArrayEquals(new short[]{3, 4, 5, 6}, rest);
        assertEquals(0, buffer.available());
    }

    @Test
    public void fullBufferDropsTheOldestSamples() {
        AudioRingBuffer buffer = new AudioRingBuffer(3);
        buffer.write(new short[]{1, 2}, 2);
        buffer.write(new short[]{3, 4}, 2);
        short[] out = new short[3];
        assertEquals(3, buffer.read(out, 3));
        assertArrayEquals(new short[]{2, 3, 4}, out);
    }

    @Test
    public void readStopsAtWhatWasWrittenAndClearEmpties() {
        AudioRingBuffer buffer = new AudioRingBuffer(8);
        buffer.write(new short[]{7, 8, 9}, 2);
        short[] out = new short[5];
        assertEquals(2, buffer.read(out, 5));
        assertEquals(0, buffer.read(out, 5));
        buffer.write(new short[]{1, 2, 3}, 3);
        buffer.clear();
        assertEquals(0, buffer.available());
    }
}
