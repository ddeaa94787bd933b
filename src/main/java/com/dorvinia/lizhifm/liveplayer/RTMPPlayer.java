/*
 * Wraps a single RtmpPlayThread and forwards start, pause, resume, stop and release to it. reset
 * stops the current thread and builds a new one, because a Java Thread can be started only once.
 * The listener is stored on the thread object, so it must be set again after reset. setSpeakerMode
 * has no effect.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.content.Context;
import android.net.Uri;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Plays an RTMP audio stream through a {@link RtmpPlayThread}.
 */
public class RTMPPlayer {

  /**
   * Passed to RtmpPlayThread and on to JNIRtmpDump. The thread reports connect and read failures
   * through onPause(201) and exceptions through onError.
   */
  public interface OnRTMPTheadListener {
    public void onPrepare();

    public void onPause(int code);

    public void onError();

    public void onPrepared();

    public void onGetSynchronData(byte[] buffer, int size);

    public void reportData(long startTime, long firstReadTime, long firstWriteTime, int frameCountSinceReport, long totalReadTime,
        long totalBytes);

    public void onPlay();
  }

  private Context context;
  private RtmpPlayThread playThread;

  public RTMPPlayer(Context context) {
    this.context = context;
    // Start mode 0 is passed through; the thread only stores it.
    playThread = new RtmpPlayThread(this.context, this, 0);
    LogUtils.debug("mlee test new RtmpPlayThread");
  }

  public void setRTMPThreadListener(OnRTMPTheadListener listener) {
    playThread.setListener(listener);
  }

  /**
   * Without a network the stream is held paused, so the thread does not spend its reconnect
   * tries; it goes on when the network is back.
   */
  public void setNetWorkState(boolean connect) {
    if (connect) {
      resume();
    } else {
      pause();
    }
  }

  public void setSpeakerMode(boolean speakerMode) {

  }

  public void setDataSource(Context context, Uri uri) {
    playThread.setDataSource(context, uri);
  }

  /**
   * Relies on Thread.start, which is allowed only once per thread object; reset supplies a fresh
   * object for a later start.
   */
  public void start() {
    if (playThread != null && !playThread.isPlaying()) {
      LogUtils.error("jsmith rtmp stream play thread start to run, res11 = " + playThread.isPlaying());
      playThread.start();
    }
  }

  public void pause() {
    if (playThread != null) {
      playThread.pause();
    }
  }

  public void resume() {
    if (playThread != null) {
      playThread.resumePlay();
    }
  }

  /**
   * True only while the thread is alive, not paused and not asked to stop.
   */
  public boolean isPlaying() {
    return playThread.isPlaying();
  }

  /**
   * Unlike isPlaying, this is true while the thread is alive, even when it is paused.
   */
  public boolean isActive() {
    return (playThread.isAlive());
  }

  public void requestStop() {
    if (playThread != null) {
      playThread.requestStop();
    }
  }

  /**
   * Stops the loop and frees the track and native session, but keeps the thread object in place.
   */
  public void release() {
    LogUtils.debug(" RtmpPlayThread release");
    if (playThread != null) {
      playThread.destroyRtmp();
    }
  }

  /**
   * The old thread is only asked to stop; it is not joined. The new thread has no listener until
   * one is set again.
   */
  public void reset() {
    if (playThread != null) {
      LogUtils.debug("mlee test reset mRTMPPlayThread=%s", playThread.toString());
    }
    playThread.requestStop();
    playThread = null;
    playThread = new RtmpPlayThread(context, this, 0);
  }

  /**
   * Same as setRTMPThreadListener, but skips the call when there is no thread.
   */
  public void setListener(OnRTMPTheadListener listener) {
    if (playThread != null) {
      playThread.setListener(listener);
    }
  }
}
