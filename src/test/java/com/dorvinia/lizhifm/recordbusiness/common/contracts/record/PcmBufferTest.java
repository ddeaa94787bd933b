/*
 * Checks PcmBuffer's read and write rules: reads hand out only whole requested frames in write
 * order, and writes beyond capacity drop the oldest samples.
 */
package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PcmBufferTest {

    @Test
    public void readsWholeFramesInOrderAndNothingWhenTooFewAreBuffered() {
        PcmBuffer buffer = new PcmBuffer(2);
        // Five samples with two-sample reads: two reads of 2 succeed, and the fifth sample alone
        // is too few for a third.
        buffer.write(new short[]{1, 2, 3, 4, 5}, 5);

        short[] frame = new short[2];
        assertEquals(2, buffer.read(frame, 2, false));
        assertArrayEquals(new short[]{1, 2}, frame);
        assertEquals(2, buffer.read(frame, 2, false));
        assertArrayEquals(new short[]{3, 4}, frame);
        assertEquals(0, buffer.read(frame, 2, false));

        buffer.clear();
        assertEquals(0, buffer.read(new short[1], 1, false));
    }

    @Test
    public void keepsTheNewestSamplesWhenWrittenPastCapacity() {
        PcmBuffer buffer = new PcmBuffer(1);
        int capacity = 100 * 1024;
        // 102403 samples whose values equal their index, three past capacity: samples 0, 1 and 2
        // are dropped, so the first read returns 3.
        short[] pcm = new short[capacity + 3];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) i;
        }
        buffer.write(pcm, pcm.length);

        short[] first = new short[1];
        assertEquals(1, buffer.read(first, 1, false));
        assertEquals((short) 3, first[0]);
    }
}
