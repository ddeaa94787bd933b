package com.dorvinia.lizhifm.record.audiomix;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Queue of PCM blocks from the save receiver to the AAC encoder thread. Open while its handle is
 * positive.
 */
public class DataBuffer {
    private static final AtomicInteger HANDLES = new AtomicInteger();

    private final LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue<>();
    private final int channels;
    private volatile int handle;
    private volatile boolean stopRequested;

    public DataBuffer(int channels) {
        this.channels = channels;
        this.handle = HANDLES.incrementAndGet();
    }

    public void write(short[] samples) {
        if (handle > 0 && samples != null) {
            queue.offer(samples.clone());
        }
    }

    /** Takes the next block, waiting briefly unless a stop was requested; empty frame if none. */
    public PcmFrame poll() {
        PcmFrame frame = new PcmFrame();
        short[] samples = queue.poll();
        if (samples == null && !stopRequested) {
            try {
                samples = queue.poll(20, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (samples != null) {
            frame.samples = samples;
            frame.length = samples.length;
        }
        return frame;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public int getChannels() {
        return channels;
    }

    public int getHandle() {
        return handle;
    }

    public void nativeClose(int handle) {
        if (handle == this.handle) {
            this.handle = 0;
            queue.clear();
        }
    }
}
