/*
 * Buffers PCM samples between a writing thread and a reading thread, with both sides synchronized
 * on one private lock. Each write passes samples to a PcmConsumer and wakes one waiting reader
 * once available() reaches the threshold. read can block for that wakeup, and notifyReader lets
 * another thread release a blocked reader.
 */
package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import com.dorvinia.lizhifm.record.audiomix.PcmConsumer;

/**
 * PCM数据缓存
 */
public class PcmBuffer {
  private Object lock = new Object();
  private int threshold;
  private PcmConsumer buffer = new PcmConsumer(100 * 1024);

  public PcmBuffer(int threshold) {
    this.threshold = threshold;
  }

  public void write(short[] pcm, int length) {
    synchronized (lock) {
      buffer.putSamples(pcm, length);
      if (buffer.available() >= threshold) {
        lock.notify();
      }
    }
  }

  public int read(short[] pcm, int needNum, boolean needWait) {
    synchronized (lock) {
      // Waits at most once rather than in a loop, so after any wakeup the check below decides:
      // with fewer than needNum samples available, read returns 0.
      if (buffer.available() < needNum && needWait) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      if(buffer.available() >= needNum) {
        return buffer.read(pcm, needNum);
      }
      return 0;
    }
  }

  public void notifyReader() {
    synchronized (lock) {
      lock.notify();
    }
  }

  public void clear() {
    buffer.clear();
  }
}
