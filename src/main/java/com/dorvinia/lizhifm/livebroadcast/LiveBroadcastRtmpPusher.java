/*
 * Connects a native RTMP sender to a single URL on its own thread and reports progress through the
 * listener. initRtmpUrl stores the URL and starts the thread, so one instance can be started only
 * once. The thread allocates a sender handle and tries to initialise it, up to three attempts with
 * 100 ms pauses. Once connected, sendPacket and sendSyncInfo pass data to the same handle, and
 * releaseSender frees it.
 */
package com.dorvinia.lizhifm.livebroadcast;

import com.dorvinia.lizhifm.liveutilities.JNIRtmpSenderEngine;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * rtmp推流模块
 */

public class LiveBroadcastRtmpPusher extends Thread {

  private RtmpPusherListener listener = null;                        // rtmp推流器监听器
  private JNIRtmpSenderEngine sender = null;                        // rtmp的接口类jni
  private long rtmpHandle = 0;                                        // rtmp操作handle句柄
  private String rtmpUrl = null;                                    // rtmp流地址
  /**
   * Counts consecutive failed attempts. It resets to 0 on success, and the timing getters return 0
   * while it is non-zero.
   */
  private int failNumber = 0;

  private long rtmpInitStartTime = 0;
  private long rtmpInitEndTime = 0;

  public interface RtmpPusherListener {
    void onInitRtmpStart();                                // rtmp初始化开始

    void onInitRtmpSuccess(boolean isSuccess);            // rtmp初始化结果

    void onInitRtmpfinished();                    // rtmp初始化结束

    void onNetworkInterrupt(String url);
  }

  public LiveBroadcastRtmpPusher(RtmpPusherListener newListener) {
    LogUtils.error("LiveBroadcastRtmpPusher LiveBroadcastRtmpPusher !");
    listener = newListener;
    failNumber = 0;
  }

  public void initRtmpUrl(String hostUrl) {
    LogUtils.error("LiveBroadcastRtmpPusher initRtmpUrl url = " + hostUrl);
    rtmpUrl = hostUrl;
    start();
  }

  public int sendPacket(byte[] data, int size) {
    if (sender != null) {
      return sender.rtmpSendPro(rtmpHandle, data, size);
    }
    // Returns 0 while no sender exists.
    return 0;
  }

  public void sendSyncInfo(byte[] data, int size) {
    if (sender != null) {
      sender.sendSynchronInfo(rtmpHandle, data, size);
    }
  }

  @Override
  public void run() {
    LogUtils.error("LiveBroadcastRtmpPusher run start !");
    try {
      while (true) {
        if (listener != null) {
          listener.onInitRtmpStart();
        }

        // A null URL ends the thread after onInitRtmpStart, without calling onInitRtmpfinished.
        if (rtmpUrl == null) {
          return;
        }
        rtmpInitStartTime = System.currentTimeMillis();
        // On a retry this frees the sender allocated in the failure branch before allocating a new
        // one.
        if (sender != null) {
          sender.rtmpSendRelease(rtmpHandle);
          sender = null;
        }
        sender = new JNIRtmpSenderEngine();
        rtmpHandle = sender.rtmpSendAlloc();
        if (sender.rtmpSendInit(rtmpHandle, rtmpUrl)) {
          LogUtils.error("LiveBroadcastRtmpPusher rtmpSendInit true");
          rtmpInitEndTime = System.currentTimeMillis();
          if (listener != null) {
            listener.onInitRtmpSuccess(true);
          }
          failNumber = 0;
          break;
        } else {
          LogUtils.error("LiveBroadcastRtmpPusher rtmpSendInit false");
          sender.rtmpSendRelease(rtmpHandle);
          sender = new JNIRtmpSenderEngine();
          rtmpHandle = sender.rtmpSendAlloc();
          failNumber++;
          // Failures 1 and 2 pause for 100 ms and retry. The third failure reports false and a
          // network interrupt, then stops.
          if (failNumber < 3) {
            sleep(100);
          } else {
            if (listener != null) {
              listener.onInitRtmpSuccess(false);
              listener.onNetworkInterrupt(rtmpUrl);
            }
            break;
          }
        }
      }

      if (listener != null) {
        listener.onInitRtmpfinished();
      }
      LogUtils.error("LiveBroadcastRtmpPusher rtmpSendInit end !");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      LogUtils.error("LiveBroadcastRtmpPusher run finished !");
    }
  }

  public long getInitStartTime() {
    // Returns 0 unless the last initialisation succeeded.
    return failNumber == 0 ? rtmpInitStartTime : 0;
  }

  public long getInitSuccessTime() {
    return failNumber == 0 ? rtmpInitEndTime : 0;
  }

  public void releaseSender() {
    LogUtils.error("LiveBroadcastRtmpPusher release !");
    if (sender != null) {
      sender.rtmpSendRelease(rtmpHandle);
      sender = null;
    }
  }

}
