/*
 * Runs a mixing thread that takes one 2048-sample frame at a time from either the call listener or
 * the microphone recorder, blends it with decoded music and effect audio, and writes the result
 * into the ring buffer handed to init. init must succeed before the thread starts: it creates the
 * native volume processor, the record ring buffer, the recorder, the audio data source and the
 * delay stage, and raises mRunning. run opens a stereo AudioTrack that plays music and effects
 * locally, then loops until release clears mRunning. The status flags are set from other threads
 * through the setters and are read fresh on each frame. destroyController frees everything, either
 * when run exits or straight from release if the thread is already finished.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.dorvinia.lizhifm.liveutilities.LiveAudioController;
import com.dorvinia.lizhifm.record.recordutilities.JNIAudioProcess;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;
import com.dorvinia.lizhifm.utilities.EngineParameters;

import java.util.Arrays;

/**
 * 电台声音混音器模块
 */
public class LiveBroadcastMixerModule extends Thread implements LiveBroadcastSystemRecord.VoiceRecordListener {

  private LiveBroadcastVoiceRecorder mVoiceRecorder = null;        // 录音器模块
  private AudioRingBuffer mVoiceRecordBuffer = null;                // 全局环形语音缓冲区
  /**
   * Frame length in shorts. The per-frame arrays and halfBufferSize below are sized from this
   * value when the fields are initialised.
   */
  private int mVoiceBufferSize = 2048;                                // 语音数据帧大小、混音数据帧大小
  private int mSampleRate = 44100;                                        // 采样率

  private LiveBroadcastAudioData mAudioPlayerController = null;   // 音效/音乐播放器模块
  private short[] musicPcmData = new short[mVoiceBufferSize];            // 音乐数据（MUSIC）
  private short[] effectPcmData = new short[mVoiceBufferSize];        // 音效数据（EFFECT）
  /**
   * Gain applied to effect samples before they are added to music. mixBuffers resets it on every
   * frame to 0.5 with headset/AUX or 0.2 without.
   */
  private float mixerVolume = (float) 0.0;                                    // 音效混入音乐时的增益

  private short[] pcmRtcData = new short[mVoiceBufferSize];                    // RTC数据（RTC_CONNECT）
  private int readRtcDataFaultCount = 0;

  private AudioTrack audioPlayer = null;                                    // AudioTrack播放器

  public JNIAudioProcess mixerVolume_Controll = null;                        // 调控混音器音量模块
  public long mVolumeControllerHandle = 0;                        // 调控混音器音量模块句柄

  /**
   * Half the frame, 1024, which is the length of uploadBuffer. That buffer takes every
   * even-indexed sample of the mixed music.
   */
  private int halfBufferSize = (int) (1.0 * mVoiceBufferSize / 2);
  private AudioRingBuffer playBuffer = null;                   //  播放环形缓冲区
  private MixerModuleListener mixListener = null;                            // 混音器模块监听器
  private short[] mixerPcmData = new short[mVoiceBufferSize];    // 音乐与音效混合后的数据

  private boolean mRunning = false;                                                // 混音器运行状态
  private boolean mPausing = false;                                                // 混音器暂停状态

  /**
   * Starts true, so a release before the thread runs destroys resources directly. run sets it
   * false while looping and true again in its finally block.
   */
  private boolean mFinished = true;
  private boolean isMusicStatus = false;                                            // 此时音乐的状态
  private boolean isEffectStatus = false;                                            // 此时音效的状态
  public boolean isRecordStatus = false;                                            // 核心录音器启动状态
  private boolean isCallConnectStatus = false;                                        // 此时RTCCall的状态
  public boolean isHeadset = false;                                                // 是否是有线耳机
  public boolean isUsbIn = false;                                                    // 是否是USB麦克风

  private final int numberShiftDefault = 20;                                        // 32位整型数向右偏移20位
  private final int numberShiftMid = 16;                                            // 32位整型数向右偏移16位
  private final int numberShiftSpare = 16;                                        // 备用
  private final int numberShiftLeast = 12;                                        // 32位整型数向右偏移12位

  private LiveBroadcastEngine.LiveVoiceConnectListener voiceConnectListener;
  private AudioDelay audioDelay;

  /**
   * getVoiceConnectData supplies the voice frame while a call is connected. A null return makes
   * run sleep and retry instead of mixing.
   */
  public interface MixerModuleListener {
    short[] getVoiceConnectData(int nSampleCount);

    void onUsbMicStatusChanged(boolean isUsbIn);
  }

  /**
   * The recorder exists from construction, so its setters and isSystemRecording in init work
   * before init runs.
   */
  public LiveBroadcastMixerModule() {
    mVoiceRecorder = new LiveBroadcastVoiceRecorder();
  }

  /**
   * 初始化混音器
   *
   * @param buffer
   */
  public boolean init(AudioRingBuffer buffer, boolean isHeadsetreset, MixerModuleListener listener) {
    LogUtils.debug("LiveBroadcastMixerModule init ! ");
    boolean result = false;
    if (mVoiceRecorder == null) {
      mVoiceRecorder = new LiveBroadcastVoiceRecorder();
    }
    // 初始化混音器
    int doBlockSize = 1024;
    // The native processor works in blocks of 1024 samples, or 4096 when the recorder reports
    // system recording mode.
    if (mVoiceRecorder.isSystemRecording()) {
      doBlockSize = 4096;
    }
    mixerVolume_Controll = new JNIAudioProcess();
    // Opens the native volume processor at 44100 Hz with 2 channels. Its headset flag is true if
    // either a headset or a USB mic is present. A zero handle makes init return false.
    mVolumeControllerHandle = mixerVolume_Controll.init(mSampleRate, 2, doBlockSize, 0.66f,
        EngineParameters.nonHeadsetVolume, EngineParameters.headsetVolume, isHeadsetreset || isUsbIn, true);

    if (mixerVolume_Controll != null && mVolumeControllerHandle != 0) {
      // 在混音器启动一个核心的录音模块
      int recordBuffSize = mVoiceBufferSize * 46 * 3;
      mVoiceRecordBuffer = new AudioRingBuffer(recordBuffSize);
      // Passes on any listener stored earlier by setRecordListener, so a listener set before init
      // still reaches the recorder.
      mVoiceRecorder.setRecordListener(voiceConnectListener);
      // The remaining state, including mRunning, is set only if recorder setup succeeds. Otherwise
      // init returns false and run's loop body never executes.
      if (mVoiceRecorder.initRecord(LiveBroadcastMixerModule.this, mVoiceRecordBuffer, this)) {
        // 启动音效播放器
        mAudioPlayerController = new LiveBroadcastAudioData();
        isHeadset = isHeadsetreset;
        // Must follow the isHeadset assignment, because getCaptureBits reads isHeadset to choose
        // the delay shift.
        audioDelay = new AudioDelay(mVoiceBufferSize, getCaptureBits());

        mixListener = listener;
        playBuffer = buffer;
        mRunning = true;
        result = true;
      }
    }
    return result;
  }

  /**
   * 核心录音器启动
   */
  public void startRecording() {
    LogUtils.debug("LiveBroadcastMixerModule switchRecording ! ");
    long nowTime = System.currentTimeMillis();
    // The outer loop repeats only when the wait throws. Every other path reaches the return after
    // a single pass.
    while (true) {
      try {
        // 等待可以启动录音，最多等待4秒
        while (!LiveAudioController.isRecordReady) {
          // The wait gives up after 4 seconds, polling every 5 ms. It then goes on as if the
          // recorder were ready.
          if (System.currentTimeMillis() - nowTime >= 4000) {
            LogUtils.error("LiveBroadcastMixerModule startRecording ! timeDiff >= 4000 ");
            break;
          }
          sleep(5);
        }
      } catch (Exception e) {
        LogUtils.error("LiveBroadcastMixerModule startRecording ! Exception e = " + e);
        e.printStackTrace();
        // nowTime is not reset here, so every retry shares the same 4-second budget.
        continue;
      }
      // The recorder is rebuilt only if releaseRecord or destroyController set it to null. A live
      // recorder is left untouched.
      if (mVoiceRecorder == null) {
        mVoiceRecorder = new LiveBroadcastVoiceRecorder();
        mVoiceRecordBuffer = new AudioRingBuffer(mVoiceBufferSize * 46 * 3);
        mVoiceRecorder.setRecordListener(voiceConnectListener);
        boolean isStartRecord = mVoiceRecorder.initRecord(LiveBroadcastMixerModule.this, mVoiceRecordBuffer, this);
        LogUtils.error("LiveBroadcastMixerModule startRecording ! res = " + isStartRecord);
      }
      return;
    }
  }

  /**
   * Called by the recorder when the USB mic state changes. On API 23 and above, while recording or
   * in a call, it asks the native processor for a volume matched to the new headset/USB state and
   * applies it.
   */
  @Override
  public void onUsbMicStatusChanged(boolean isUsbIN) {
    isUsbIn = isUsbIN;
    if (null != mixListener) {
      mixListener.onUsbMicStatusChanged(isUsbIn);
    }
    if (Build.VERSION.SDK_INT >= 23
        && mixerVolume_Controll != null
        && (isRecordStatus || isCallConnectStatus)) {
      float decreaseVolume = mixerVolume_Controll.getHeadsetChangeVolume(mVolumeControllerHandle, (isHeadset || isUsbIn) == true ? 1 : 0);
      mixerVolume_Controll.onVolumeChanged(decreaseVolume, 0);
    }
  }

  /**
   * 清空录音缓冲区
   */
  public void clearRecordBuffer() {
    LogUtils.debug("LiveBroadcastMixerModule clearRecordBuffer ! ");
    // Clears only when the buffer holds data; an empty or missing buffer is left alone.
    if (mVoiceRecordBuffer != null && mVoiceRecordBuffer.available() > 0) {
      mVoiceRecordBuffer.clear();
    }
  }

  /**
   * 暂停混音器
   */
  public void pauseMixer() {
    LogUtils.debug("LiveBroadcastMixerModule pauseMixer !");
    // Read by run on every iteration. While it is set, frames are not mixed and the output buffer
    // is drained.
    mPausing = true;
  }

  /**
   * 继续混音器
   */
  public void resumeMixer() {
    LogUtils.debug("LiveBroadcastMixerModule resumeMixer !");
    // Drops microphone audio captured during the pause, so mixing resumes with current input.
    if (mVoiceRecordBuffer != null) {
      mVoiceRecordBuffer.clear();
    }
    mPausing = false;
  }

  public void setLoopbackEnabled(boolean enable) {

  }

  /**
   * 设置控制台音效
   *
   * @param type 音效类型
   * @param path 音效模型路径
   */
  public void setSoundConsoleEffect(LZSoundConsole.LZSoundConsoleType type, String path) {
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setSoundConsole(type, path);
    }
  }

  /**
   * 设置声音强度
   *
   * @param strength 强度
   */
  public void setVoiceVolume(float strength) {
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setSoundStrength(strength);
    }
  }

  /**
   * 设置录音器监听开关
   */
  public void setProcessingEnabled(boolean enabled) {
    if (mVoiceRecorder != null) {
      // Each of the following setters forwards to a recorder method under a different name. They
      // do nothing after releaseRecord or destroyController has cleared the recorder.
      mVoiceRecorder.setMonitor(enabled);
    }
  }

  /**
   * 设置ASMR
   *
   * @param enabled true：打开ASMR；false：关闭
   */
  public void setDenoiseEnabled(boolean enabled) {
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setAsmrOn(enabled);
    }
  }

  /**
   * 设置声音方向
   *
   * @param direction 方向参数
   */
  public void setBufferDelay(int direction) {
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setDirection(direction);
    }
  }

  /**
   * 设置声音旋转
   */
  public void setOutputRouting(boolean sex, boolean clockwise) {
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setRotate(sex, clockwise);
    }
  }

  /**
   * 调节声音的远近
   *
   * @param distance 距离
   */
  public void setEffectVolume(float distance) {
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setDistance(distance);
    }
  }

  /**
   * Exits when mRunning is cleared, or when an exception is caught. Either way the finally block
   * destroys the resources.
   */
  @Override
  public void run() {
    // 混音器在这里进行混音
    try {
      mFinished = false;

      audioPlayer = createAudioTrack();
      if (audioPlayer == null) {
        // This early return still passes through finally, so resources are destroyed and mFinished
        // is set.
        return;
      }
      audioPlayer.play();

      short[] stereoPcmData = new short[mVoiceBufferSize];                                    // 混音器合成数据（SDK2SERVER）
      short[] voiceConnectData = null;                                                        // RTC数据（RTC_CONNECT）
      short[] micPcmData = new short[mVoiceBufferSize];                                        // 麦克风数据（MIC）
      // 2048 × 1000 / 44100 / 2 ≈ 23.2, cast to 23 ms. The next line makes it 23 / 3 ≈ 7.7, cast
      // to 7 ms per idle wait.
      long sleepTime = (long) (mVoiceBufferSize * 1.0 * 1000 / mSampleRate / 2);    // 语音延时算法
      sleepTime = (long) (sleepTime * 1.0 / 3);
      if (mVoiceRecordBuffer != null) {
        // Discards microphone data captured between init and the thread starting.
        mVoiceRecordBuffer.clear();
      }

      LogUtils.error("LiveBroadcastMixerModule run start");
      while (mRunning) {
        // 暂停时清空播放缓冲区
        if (mPausing) {
          // Empties the output buffer so consumers do not keep receiving audio mixed before the
          // pause.
          if (playBuffer.available() > 0) {
            playBuffer.clear();
          }
          sleep(sleepTime);
          continue;
        }

        // Reads the flag once, so the source chosen here and the branch in mixFrame agree for this
        // frame.
        boolean callConnected = isCallConnectStatus;
        if (callConnected) {
          voiceConnectData = mixListener.getVoiceConnectData(mVoiceBufferSize);
          if (voiceConnectData == null) {
            sleep(sleepTime);
            continue;
          }
        } else {
          // 从环形缓冲区中读取数据
          if (mVoiceRecorder != null) {
            // The local array is replaced by whatever read returns. A null means no full frame is
            // ready yet.
            micPcmData = mVoiceRecorder.read(mVoiceBufferSize);    //（Core_Recorder && MIC_Recorder）
          } else {
            micPcmData = null;
          }
          if (micPcmData == null) {
            sleep(sleepTime);
            continue;
          }
        }

        // 混音器合成数据
        mixFrame(callConnected, isRecordStatus, isMusicStatus, isEffectStatus, isHeadset || isUsbIn, micPcmData, voiceConnectData, stereoPcmData);
        // Writes a full frame every iteration, including an all-zero frame when no source is
        // active.
        playBuffer.write(stereoPcmData, stereoPcmData.length);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Uses the headset/USB state as it is at exit.
      destroyController(isHeadset || isUsbIn);
      mFinished = true;
    }
    LogUtils.error("LiveBroadcastMixerModule run finished");
  }

  /**
   * 混音器混音算法
   *
   * @return
   */
  public boolean mixFrame(boolean callConnectStatus, boolean recordStatus, boolean musicStatus, boolean effectStatus, boolean isAUX, short[] micData, short[] rtcData, short[] pcmStereo) {
    // Chooses the voice input in priority order: call audio, then microphone, then silence. If
    // none of the four flags is set, the output is zeroed and false is returned. The music and
    // effect flags are local copies, so a failed read disables a source for this frame only.
    boolean isMix = false;

    if (callConnectStatus || recordStatus || musicStatus || effectStatus) {

      if (mixInputBuffer == null) {
        mixInputBuffer = new short[mVoiceBufferSize];
      }

      // RTC外部采集
      if (callConnectStatus) {
        // rtcData must hold at least mVoiceBufferSize samples. A shorter array throws, and run's
        // catch then ends the thread.
        System.arraycopy(rtcData, 0, mixInputBuffer, 0, mVoiceBufferSize);
      }
      // MIC
      else if (recordStatus) {
        System.arraycopy(micData, 0, mixInputBuffer, 0, mVoiceBufferSize);
      } else {
        // Only music or effects are active, so the voice input is zeroed in place before being
        // copied.
        Arrays.fill(micData, zero);
        System.arraycopy(micData, 0, mixInputBuffer, 0, mVoiceBufferSize);
      }

      if (musicStatus && mAudioPlayerController != null) {
        // A read of zero or fewer samples swaps in a fresh zeroed frame. The isMusicStatus field
        // stays set, so the next frame tries reading again.
        int length = mAudioPlayerController.readMusicData(musicPcmData, musicPcmData.length);
        if (length <= 0) {
          musicPcmData = new short[mVoiceBufferSize];
          musicStatus = false;
        }
      }

      if (effectStatus && mAudioPlayerController != null) {
        // Same fallback as music: the frame is silenced, and the effect is tried again on the next
        // frame.
        int length = mAudioPlayerController.readEffectData(effectPcmData, effectPcmData.length);
        if (length <= 0) {
          effectPcmData = new short[mVoiceBufferSize];
          effectStatus = false;
        }
      }

      // 精细化混音算法
      mixBuffers(musicPcmData, musicStatus, effectPcmData, effectStatus, mixInputBuffer, callConnectStatus, recordStatus, pcmStereo, mVoiceBufferSize, isAUX);

      isMix = true;
    } else {
      Arrays.fill(pcmStereo, zero);
    }

    return isMix;
  }


  /**
   * Receives 1024 scaled samples taken from mixerPcmData for agoraUploadMusic4Visitor.
   */
  short[] uploadBuffer = new short[halfBufferSize];
  short[] mixInputBuffer = new short[mVoiceBufferSize];
  /**
   * Typed as short so Arrays.fill picks the short[] overload.
   */
  short zero = 0;

  /**
   * rtc is the voice frame from mixFrame and src1 is the output frame. Inactive inputs are zeroed,
   * music and effect are combined into mixerPcmData, and that mix is played locally and passed
   * through the delay. The mix is then either summed with the voice into src1, or left out in
   * favour of voice alone.
   */
  private void mixBuffers(short[] music, boolean isMusic, short[] effect, boolean isEffect, short[] rtc, boolean usedRtc, boolean usedMic, short[] src1, int nSampleCount, boolean isAUX) {
    // On this early return src1 keeps its previous contents, which run writes out again.
    if (music == null || rtc == null || effect == null || nSampleCount <= 0) {
      return;
    }
    if (!isMusic) {
      Arrays.fill(music, zero);
    }
    if (!isEffect) {
      Arrays.fill(effect, zero);
    }
    if (!(usedRtc || usedMic)) {
      Arrays.fill(rtc, zero);
    }

    // 有音乐或音效时，把音效混入音乐
    if ((isMusic) || (isEffect)) {
      if (mixerVolume_Controll != null) {
        // Passes the music frame to the native volume processor before the effect is added. The
        // flag is 1 with headset/AUX or USB mic.
        mixerVolume_Controll.doProcessing(mVolumeControllerHandle, music, nSampleCount, (isAUX || isUsbIn) == true ? 1 : 0, usedRtc || usedMic);
      }

      if (isAUX) {
        mixerVolume = (float) 0.50;
      } else {
        mixerVolume = (float) 0.20;
      }
      for (int i = 0; i < nSampleCount; i++) {
        // Example without AUX: music 20000 plus 0.2 × effect 10000 gives 22000. With AUX, music
        // 30000 plus 0.5 × 10000 gives 35000, which is clamped to 32767.
        double res = music[i] + mixerVolume * effect[i];
        if (res > 0x7fff) {
          res = 0x7fff;
        } else if (res < -0x8000) {
          res = -0x8000;
        }
        music[i] = (short) res;
        mixerPcmData[i] = music[i];
      }
      for (int i = 0; i < uploadBuffer.length; i++) {
        // Every even-indexed sample scaled by 0.6; for example, a mixed value of 1000 uploads as
        // 600.
        uploadBuffer[i] = (short) (1.0 * mixerPcmData[i * 2] * 0.6);
      }
      LiveBroadcastVoiceConnectData.agoraUploadMusic4Visitor(uploadBuffer, uploadBuffer.length);
    } else {
      Arrays.fill(mixerPcmData, zero);
      Arrays.fill(uploadBuffer, zero);
      // Silence is still uploaded, so the upload path receives a frame every cycle.
      LiveBroadcastVoiceConnectData.agoraUploadMusic4Visitor(uploadBuffer, uploadBuffer.length);
    }
    // 本地播放音乐/音效
    if (isMusicStatus || isEffectStatus) {
      // Tests the fields rather than the per-frame flags, so a frame where the read failed still
      // writes its zeros. In stream mode this write blocks until the track accepts the data.
      audioPlayer.write(mixerPcmData, 0, mixerPcmData.length);
    }
    if (audioDelay != null) {
      // Runs after the local write, so only the copy summed into src1 below passes through it.
      audioDelay.process(mixerPcmData);
    }

    // With headset/USB, during a call, or when the microphone is off, the music mix is added to
    // the voice. Example: 20000 + 15000 = 35000, clamped to 32767.
    if ((isAUX || isUsbIn) || usedRtc || !usedMic) {
      for (int i = 0; i < nSampleCount; i++) {
        double resMix = 1.0 * mixerPcmData[i] + rtc[i];
        if (resMix > 0x7fff) {
          resMix = 0x7fff;
        } else if (resMix < -0x8000) {
          resMix = -0x8000;
        }
        src1[i] = (short) resMix;
      }
    } else {
      for (int i = 0; i < nSampleCount; i++) {
        // Microphone on the speaker path: the output carries the voice only, without the music
        // mix.
        src1[i] = rtc[i];
      }
    }
  }

  /**
   * 外部调节耳麦插拔状态
   *
   * @param status
   */
  public void setHeadsetStatus(boolean status) {
    LogUtils.debug("LiveBroadcastMixerModule headsetStatusChanged isHeadset = " + status);
    // The delay shift depends on isHeadset, so it is recomputed here. The volume is adjusted only
    // while recording or in a call.
    isHeadset = status;
    if (audioDelay != null){
      audioDelay.setDelaySlices(getCaptureBits());
    }
    if (mixerVolume_Controll != null && (isRecordStatus || isCallConnectStatus)) {
      float decreaseVolume = mixerVolume_Controll.getHeadsetChangeVolume(mVolumeControllerHandle, (isHeadset || isUsbIn) == true ? 1 : 0);
      mixerVolume_Controll.onVolumeChanged(decreaseVolume, 0);
    }
  }

  public void setUsbStatus(boolean status) {
    LogUtils.debug("LiveBroadcastMixerModule usbStatusChanged isUsbIN = " + status);
    // Below API 23 nothing happens. This method does not change isUsbIn itself.
    if (Build.VERSION.SDK_INT >= 23) {
      // 判断录音器工作模式
      if (mVoiceRecorder != null) {
        mVoiceRecorder.resetVoiceRecord(status);
      }
    }
  }

  /**
   * 设置是否开启与嘉宾语音连接状态
   *
   * @param status 状态 true 连接嘉宾语音状态开启
   */
  public void setCallConnected(boolean status) {
    LogUtils.debug("LiveBroadcastMixerModule setCallConnect isCallConnectStatus = " + status);
    // run reads this flag when the next frame starts.
    isCallConnectStatus = status;
  }

  /**
   * 设置录音模块状态开启状态
   *
   * @param status 状态
   */
  public void setRecordEnabled(boolean status) {
    LogUtils.debug("LiveBroadcastMixerModule setRecordStatus isRecordStatus = " + status);
    isRecordStatus = status;
  }

  /**
   * 设置音频播放模块是否可用
   *
   * @param status true 为开启音频播放模块
   */
  public void setMusicEnabled(boolean status) {
    LogUtils.debug("LiveBroadcastMixerModule setMusicStatus isMusicStatus = " + status);
    // Before init succeeds, or after destroyController, the controller is null and the flag stays
    // unchanged.
    if (mAudioPlayerController != null) {
      mAudioPlayerController.setMusicStatus(status);
      isMusicStatus = status;
    }
  }

  /**
   * 设置音效模块否可用
   *
   * @param status true 为开启音效模块
   */
  public void setEffectEnabled(boolean status) {
    LogUtils.debug("LiveBroadcastMixerModule setEffectStatus isEffectStatus = " + status);
    if (mAudioPlayerController != null) {
      mAudioPlayerController.setEffectStatus(status);
      isEffectStatus = status;
    }
  }

  /**
   * 设置混音器声音文件播放实体
   *
   * @param audioFile 音乐文件路径
   */
  public void setMusicDecoder(String audioFile, JNIFFmpegDecoder.AudioType audioType) {
    LogUtils.debug("LiveBroadcastMixerModule setMusicDecoder musicPath = " + audioFile);
    if (mAudioPlayerController != null) {
      mAudioPlayerController.setMusicDecoder(audioFile, audioType);
    }
  }

  /**
   * 设置混音器音效文件播放实体
   *
   * @param effectType 音效文件路径
   */
  public void setEffectDecoder(String effectType, JNIFFmpegDecoder.AudioType audioType, LiveBroadcastAudioData.EffectPlayerType playerType) {
    LogUtils.debug("LiveBroadcastController setEffectDecoder effectPath = " + effectType);
    if (mAudioPlayerController != null) {
      mAudioPlayerController.setEffectDecoder(effectType, audioType, playerType);
    }
  }

  /**
   * 获取混音器音乐播放进度
   *
   * @return long 播放进度
   */
  public long getMusicPosition() {
    // Reports 0 while no audio data source exists.
    long musicPosition = 0;
    if (mAudioPlayerController != null) {
      musicPosition = mAudioPlayerController.getMusicPosition();
    }
    return musicPosition;
  }

  /**
   * 获取混音器音乐的总时长
   *
   * @return long 音乐时长
   */
  public long getMusicLength() {
    long musicLength = 0;
    if (mAudioPlayerController != null) {
      musicLength = mAudioPlayerController.getMusicLength();
    }
    return musicLength;
  }

  public void setMusicPosition(long position) {
    if (mAudioPlayerController != null) {
      mAudioPlayerController.setMusicPosition(position);
    }
  }

  /**
   * 获取混音器音效播放进度
   *
   * @return long 播放进度
   */
  public long getEffectPosition() {
    long effectPosition = 0;
    if (mAudioPlayerController != null) {
      effectPosition = mAudioPlayerController.getEffectPosition();
    }
    return effectPosition;
  }

  /**
   * 获取混音器音频(Music)的播放状态
   *
   * @return boolean 播放状态
   */
  public boolean isMusicPlaying() {
    boolean musicRunning = false;
    if (mAudioPlayerController != null) {
      musicRunning = mAudioPlayerController.isMusicPlaying();
    }
    return musicRunning;
  }

  /**
   * 获取混音器音频(Effect)的播放状态
   *
   * @return boolean 播放状态
   */
  public boolean isEffectPlaying() {
    boolean effectRunning = false;
    if (mAudioPlayerController != null) {
      effectRunning = mAudioPlayerController.isEffectPlaying();
    }
    return effectRunning;
  }

  /**
   * 获取调控混音器的音量百分比
   *
   * @return
   */
  public float getCurrentVolume() {
    float volume = 0;
    if (mixerVolume_Controll != null) {
      // Queries the native processor once for the log and again for the return value.
      LogUtils.debug("LiveBroadcastMixerModule getCurrentVolume volume = " + mixerVolume_Controll.getCurrentVolume(mVolumeControllerHandle));
      volume = mixerVolume_Controll.getCurrentVolume(mVolumeControllerHandle);
    }
    return volume;
  }

  /**
   * 设置调控混音器的音量百分比
   *
   * @param volume
   * @param isInterrupt
   * @param isHise
   */
  public void setMusicVolume(float volume, boolean isInterrupt, boolean isHise) {
    LogUtils.debug("LiveBroadcastMixerModule setMusicVolume volume = " + volume);
    if (mixerVolume_Controll != null) {
      // The headset argument is 1 when isHise or the USB mic flag is set.
      mixerVolume_Controll.setMusicVolume(mVolumeControllerHandle, volume, (isHise || isUsbIn) == true ? 1 : 0, isInterrupt);
    }
  }

  /**
   * 设置音频监听器
   *
   * @param listener
   */
  public void setAudioListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
    LogUtils.debug("LiveBroadcastMixerModule setAudioListener");
    if (mAudioPlayerController != null) {
      // The same listener goes to both the audio data source and the native volume processor.
      mAudioPlayerController.setAudioListener(listener);
    }
    if (mixerVolume_Controll != null) {
      mixerVolume_Controll.setAudioVolumeListener(listener);
    }
  }

  /**
   * 设置录制声音的功能
   *
   * @param voiceListener 录制声音的回调接口
   */
  public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener voiceListener) {
    LogUtils.debug("LiveBroadcastMixerModule setRecordListener listener = " + voiceListener);
    // Kept so that recorders created later by init or startRecording receive it.
    voiceConnectListener = voiceListener;
    if (mVoiceRecorder != null) {
      mVoiceRecorder.setRecordListener(voiceListener);
    }
  }

  /**
   * 回收录音器模块
   */
  public void releaseRecord() {
    LogUtils.debug("LiveBroadcastMixerModule releaseRecord ! ");
    // 直接释放录音器
    if (mVoiceRecorder != null) {
      // Once the recorder is null and no call is connected, run sleeps every frame until
      // startRecording builds a new one.
      mVoiceRecorder.recordDestroy();
      mVoiceRecorder = null;
    }
  }

  /**
   * 回收混音器资源
   */
  public void release() {
    LogUtils.debug("LiveBroadcastMixerModule release ! ");
    // A running thread sees this flag, leaves its loop, and destroys resources in its finally
    // block.
    mRunning = false;
    // 混音线程已结束时直接销毁资源
    if (mFinished) {
      // The thread has not started, or has already finished, so nothing else will free the
      // resources.
      destroyController(isHeadset || isUsbIn);
    }
  }

  /**
   * 销毁资源
   */
  private void destroyController(boolean isHeadset) {
    // Each resource is set to null after it is freed, so a second call skips it. The upload
    // release call is made every time.
    LogUtils.debug("LiveBroadcastMixerModule destroyController ! ");
    LiveBroadcastVoiceConnectData.agoraUploadMusicRelease();

    // 销毁录音资源
    if (mVoiceRecorder != null) {
      mVoiceRecorder.recordDestroy();
      mVoiceRecorder = null;
    }

    // 销毁音频播放资源
    if (mAudioPlayerController != null) {
      mAudioPlayerController.release();
      mAudioPlayerController = null;
    }

    // 销毁混音器资源
    if (mixerVolume_Controll != null) {
      mixerVolume_Controll.destroy(mVolumeControllerHandle, isHeadset == true ? 1 : 0);
      mixerVolume_Controll = null;
    }

    // 销毁audioPlayer
    if (audioPlayer != null) {
      audioPlayer.stop();
      audioPlayer.release();
      audioPlayer = null;
    }
  }

  /**
   * 创建AudioTrack
   */
  private AudioTrack createAudioTrack() {
    AudioTrack track = null;
    // A zero or negative value from getMinBufferSize means the configuration failed, and null is
    // returned.
    int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    if (bufferSize > 0) {
      bufferSize = expandBufferSize(bufferSize);
      // A 44100 Hz stereo 16-bit stream track; its buffer size comes from expandBufferSize.
      track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
      if (track.getState() == AudioTrack.STATE_INITIALIZED) {
        return track;
      }
      // A track that did not initialise is released before null is returned.
      track.release();
    }
    return null;
  }

  /**
   * 扩充播放器缓冲区的大小
   */
  private static int expandBufferSize(int bufferSize) {
    // Doubles until at least 20000 bytes, for example 3528 → 7056 → 14112 → 28224. Input must be
    // positive or the recursion never ends; createAudioTrack checks this.
    if (bufferSize >= 20000) {
      return bufferSize;
    } else {
      return expandBufferSize(bufferSize * 2);
    }
  }

  // 根据系统版本、录音模式和耳机状态计算采集位移数
  private int getCaptureBits() {
    // Shift table: on API 23 and above, system recording gives 16 with a headset and 20 without;
    // other recording gives 12 with a headset and 16 without. Below API 23 it is 16 or 20. Only
    // isHeadset is read, and a null recorder counts as non-system recording.
    int numberShiftBitNum = 0;
    if (Build.VERSION.SDK_INT >= 23) {
      if (mVoiceRecorder != null && mVoiceRecorder.isSystemRecording()) {
        if (isHeadset) {
          numberShiftBitNum = 16;
        } else {
          numberShiftBitNum = 20;
        }
      } else {
        if (isHeadset) {
          numberShiftBitNum = 12;
        } else {
          numberShiftBitNum = 16;
        }
      }
    } else {
      if (isHeadset) {
        numberShiftBitNum = 16;
      } else {
        numberShiftBitNum = 20;
      }
    }
    return numberShiftBitNum;
  }

}
