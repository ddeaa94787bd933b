/*
 * Declares native audio-processing entry points and sends volume updates from them to up to two
 * optional listeners. init returns a long, and every other native method takes a long object id as
 * its first argument. Nothing in this class calls onVolumeChanged itself; it only fans the values
 * out to whichever listeners are currently set.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 实时获取录音音量
 *
 */
public class JNIAudioProcess {

  /**
   * 录音声音类型
   */
  public enum LZRecordVoiceType {
    /**
     * 默认
     */
    Default,
    /**低沉男声*/
    DEEPMAN,
    /**
     * 磁性女声
     */
    WARMWOMAN
  }

  /**
   * Returns the long object id that the other native methods take as their first argument.
   */
  public native long init(int samplerate, int channel, int bufferFrames,
                          float AGC_FirstByteGain, float SpeechGain, float SpeechGain2, boolean isLowpass, boolean is20HzHP);

  public native void destroy(long objID, int instantaneousVolume);

  public native void doProcessing(long ObjID, short[] BufferToChange,
                                  int BufferSize, int packetNum, boolean isRecord);

  public native void doVoiceProcessing(long ObjID,
                                       short[] floatBufferToChangre, int BufferSize, boolean assortActive,
                                       int recordId);

  public native float getCurrentVolume(long ObjID);

  public native float getHeadsetChangeVolume(long ObjID, int pkg);


  public native void nsFlush(long ObjID, int isStreaming);

  public native void fadeStCopy(long ObjID, long srcObjID, int enable);

  public native void fadeStSave(long ObjID);

  public native void recFiFoStatus(long ObjID, float midF, boolean tail,
                                   int offset);

  public native void setMusicVolume(long ObjID, float volume, int _sample,
                                    boolean isSpeaker);
  
  public native void resetDenoise(long ObjID,int bBtOn, int bBtRoute);
  
  /**
   * Gets both the local and the wall volume; while null, it is skipped.
   */
  private AudioRecordListener mListener;

  public void setListener(AudioRecordListener listener) {
    this.mListener = listener;
  }

  /**
   * Gets only the local volume; the wall volume is not passed on.
   */
  private LiveBroadcastEngine.LiveBroadcastAudioListener mLiveLinkAudioListener;

  public void setAudioVolumeListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
    this.mLiveLinkAudioListener = listener;
  }

  /**
   * Logs the local volume, then calls each listener that is non-null, so both run when both are
   * set. Setting a listener to null just stops its callbacks.
   */
  public void onVolumeChanged(float localVolume, float wallVolume) {
    LogUtils.debug("JNIAudioProcess onVolumeChanged volume = " + localVolume);
    if (mListener != null) {
      mListener.onVolumeChanged(localVolume, wallVolume);
    }
    if (mLiveLinkAudioListener != null) {
      mLiveLinkAudioListener.onAudioVolumeChanged(localVolume);
    }
  }
}
