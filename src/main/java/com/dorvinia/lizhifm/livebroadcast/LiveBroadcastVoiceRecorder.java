/*
 * Captures microphone audio for a live broadcast through one of two backends, chosen when the
 * recorder objects are created. The system recorder fills a shared ring buffer, which this class
 * drains and processes itself. The OpenSL recorder gets the sound console and buffer, does its own
 * processing and hands back finished samples. The effect setters either apply to the local native
 * handles or forward to the OpenSL recorder, depending on the backend. initRecord must run before
 * read, and a read can rebuild the whole pipeline when resetVoiceRecord has flagged it.
 * recordDestroy waits on the volatile readIdle and destroying flags so a read that is in progress
 * can finish before the system-path resources are torn down.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.dorvinia.lizhifm.liveutilities.JNIAudioASMR;
import com.dorvinia.lizhifm.record.recordutilities.JNIAudioProcess;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.JNISoundConsole;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

/**
 * 录音控制器
 * <p>
 * 主要提供
 * 1.初始化设备录音
 * 2.初始化音效台
 * 3.耳返
 * 4.音效
 * 5.系统采集写入缓存
 * 6.OpenSL方式读取数据
 * 7.ASMR音效
 * 8.音频数据处理
 */
public class LiveBroadcastVoiceRecorder {

    public static boolean isRecording = false;                                       // 是否录制中状态位标志

    /**
     * Supplied by initRecord and also handed to the OpenSL recorder; on the system path,
     * readStereoData and readMonoData take from it only when a full frame of readSamples is
     * available.
     */
    private AudioRingBuffer recordBuffer;                            // 音频数据队列缓存
    private boolean monitorEnabled;                                                            //耳返是否打开
    private LZSoundConsole.LZSoundConsoleType soundConsoleType;       // 音效台类型
    private String vocoderPath;                                                          // 音效台指定插件类型路径
    private LiveBroadcastMixerModule mixerModule;                               // 混音模型
    private LiveBroadcastSystemRecord systemRecord;                             // 系统录音借口
    private LiveBroadcastOpenslesRecorder openslesRecord;                     // OpenSL录音借口
    private JNISoundConsole soundConsole;                                              // 音效台借口

    /**
     * False while read is running; recordDestroy polls it for up to 2000 ms before stopping the
     * AudioTrack and system recorder.
     */
    private volatile boolean readIdle;                                                     // 读取音频数据状态位
    /**
     * Set by recordDestroy on the system path so any read that starts afterwards returns null at
     * once; initRecord clears it again.
     */
    private volatile boolean destroying;                                                 //延时销毁标志，用来确保回调消失后进行销毁

    // ASMR
    private JNIAudioASMR asmr;                                                                           // jni ASMR实现类
    /**
     * Native handle returned by asmr.init and passed to every asmr call; it is only meaningful
     * while asmr is non-null.
     */
    private long asmrHandle;                                                                         // ASMR句柄
    /**
     * Consulted only by processVoice on the system path; in OpenSL mode setAsmrOn forwards the
     * flag instead of storing it.
     */
    private boolean asmrEnabled;                      // ASMR开关
    private boolean useSystemRecord = false;             // 是否使用系统录音

    private LiveBroadcastSystemRecord.VoiceRecordListener voiceRecordListener;      // 录音回调借口

    /**
     * Used for the system path's sound console and ASMR; createAudioTrack uses its own literal
     * 44100 rather than this field.
     */
    private int sampleRate = 44100;            // Android配置的设备采样率
    private int channelCount = 2;           // 频道数，单声道=1，立体声=2
    private int openslSampleRate = 48000;   // OpenSL采样率
    private int openslBufferSize = 512;     // OpenSL的buffer大小
    private AudioTrack audioTrack = null;    // 播放声音实体类

    /**
     * Set by resetVoiceRecord and consumed by the next read, which tears the recorder down and
     * builds it again on the reading thread.
     */
    private boolean resetPending;                                             // 重置状态标志
    /**
     * processVoice turns one 2048-sample mono block into two stereo halves; the second half waits
     * in mAsmrBuffer, and this flag makes the next read return it without taking new input.
     */
    private boolean hasPendingOutput;                           // 是否有待输出的缓存数据

    /**
     * A mono block of 2048 samples; its half (1024) is the chunk size for sound console and ASMR
     * calls, and each half becomes 2048 interleaved stereo shorts.
     */
    private int monoBufferSize = 1024 * 2;                     // 单声道数据buffer大小
    private int halfBufferSize = monoBufferSize / 2;                   // buffer大小的一半

    private short[] monoBuffer = new short[monoBufferSize];                                            // 单声道数据
    private short[] stereoBuffer = new short[monoBufferSize * 2];                                      // 双声道数据
    short[] monoOutput = new short[monoBufferSize];                                                    // 单声道输出的数据
    short[] processedOutput = new short[monoBufferSize];                                               // 处理过后的数据
    /**
     * Holds the stereo result for the second half of a mono block until the following read returns
     * it.
     */
    private short[] mAsmrBuffer = new short[monoBufferSize];                                            // 处理完ASMR后的数据
    /**
     * Scratch copy of the second mono half, so the sound console can process each 1024-sample half
     * as its own contiguous chunk.
     */
    private short[] soundConsoleBuffer = new short[halfBufferSize];                                     // 处理音效处理数据

    /**
     * 初始化录音
     */
    public LiveBroadcastVoiceRecorder() {
        // readIdle starts true so that a recordDestroy before any read does not wait the full two
        // seconds.
        monitorEnabled = false;
        soundConsoleType = LZSoundConsole.LZSoundConsoleType.Sweet;
        vocoderPath = null;
        asmrEnabled = true;

        resetPending = false;
        destroying = false;

        hasPendingOutput = false;
        readIdle = true;

        initRecorder();
    }

    /**
     * 获取将要使用的系统录音或OpenSL实例
     */
    public void initRecorder() {
        // The backend is chosen here; the reset path in read calls initRecorder again, so the
        // choice is re-evaluated, for example after a USB input is plugged in.
        useSystemRecord = isSystemRecording();
        if (useSystemRecord) {
            systemRecord = new LiveBroadcastSystemRecord();
        } else {
            openslesRecord = new LiveBroadcastOpenslesRecorder();
        }
    }

    /**
     * 启动录音
     *
     * @param listener 录音的回调
     * @param buffer   保存录音数据的队列
     * @return 启动是否成功
     */
    public boolean initRecord(LiveBroadcastSystemRecord.VoiceRecordListener listener,
                              AudioRingBuffer buffer,
                              LiveBroadcastMixerModule mixerModule) {
        LogUtils.debug("LiveBroadcastVoiceRecorder initRecord ! ");
        voiceRecordListener = listener;
        this.mixerModule = mixerModule;
        this.recordBuffer = buffer;
        readIdle = true;
        // 系统录音启动
        if (useSystemRecord) {
            // Clears the flag left by an earlier recordDestroy, so reads after a reset are not
            // rejected.
            destroying = false;
            if (systemRecord != null) {
                // 启动音效处理器
                soundConsole = new JNISoundConsole();                                   //初始化音效台
                // The console is sized to the half block (1024) because processVoice feeds it 1024
                // samples per call.
                soundConsole.initSC(sampleRate, channelCount, halfBufferSize);
                soundConsole.setSCType(soundConsoleType, vocoderPath);
                // 启动ASMR
                if (asmr == null) {

                    asmr = new JNIAudioASMR();
                    asmrHandle = asmr.init(sampleRate);
                }
                // 启动音频播放

                audioTrack = createAudioTrack();
                // If the monitoring track cannot be created, recording is not started and false is
                // returned, while soundConsole and asmr stay allocated until recordDestroy.
                if (audioTrack == null) {
                    return false;
                }
                audioTrack.play();
                // 启动录音

                boolean result = systemRecord.initRecord(listener, buffer);
                if (result) {
                    systemRecord.start();
                }
                return result;
            }
        } else {
            // 打开音效处理器
            soundConsole = new JNISoundConsole();
            // OpenSL path: the console runs at 48000 Hz with 512-sample buffers and is passed to
            // the OpenSL recorder; a nonzero value from openRecord counts as success.
            soundConsole.initSC(openslSampleRate, channelCount, openslBufferSize);
            soundConsole.setSCType(soundConsoleType, vocoderPath);
            // 打开录音
            if (openslesRecord != null) {
                long result = openslesRecord.openRecord(openslSampleRate, openslBufferSize, mixerModule, soundConsole, recordBuffer);
                if (result != 0) {
                    return true;
                }
            }
        }
        // Reached when the recorder object for the chosen backend is null, or openRecord returned
        // 0.
        return false;
    }

    /**
     * 设置录音监听
     *
     * @param recordListener 录音的监听
     */
    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener recordListener) {
        LogUtils.debug("LiveBroadcastVoiceRecorder setRecordListener listener = " + recordListener);
        if (useSystemRecord) {
            if (systemRecord != null) {
                systemRecord.setRecordListener(recordListener);
            }
        } else {
            if (openslesRecord != null) {
                openslesRecord.setRecordListener(recordListener);
            }
        }
    }

    /**
     * 设置耳返
     *
     * @param monitor 耳返是否打开
     */
    public void setMonitor(boolean monitor) {
        // The flag is kept for the system path's processOutput and reapplied after a reset; the
        // OpenSL recorder is told directly.
        monitorEnabled = monitor;
        if (openslesRecord != null) {
            openslesRecord.setCapturing(monitor);
        }
    }

    // region  设置音效台特效

    /**
     * 设置音效处理器类型
     *
     * @param type      音效的类型
     * @param wavedPath 特效文件的路径
     */
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type, String wavedPath) {
        LogUtils.error("LiveBroadcastVoiceRecorder setSoundConsole type = " + type);
        LogUtils.error("LiveBroadcastVoiceRecorder setSoundConsole vocoderPath = " + wavedPath);
        // Default is mapped to Sweet before the comparison, so choosing Default while Sweet is
        // active changes nothing.
        if (LZSoundConsole.LZSoundConsoleType.Default == type) {
            type = LZSoundConsole.LZSoundConsoleType.Sweet;
        }
        // Acts only when the type changes; a call with the same type but a different path leaves
        // the stored path as it was.
        if (soundConsoleType != type) {
            soundConsoleType = type;
            vocoderPath = wavedPath;
            if (useSystemRecord) {
                // 利用SDK进行音效处理
                if (soundConsole != null) {
                    soundConsole.setSCType(type, vocoderPath);
                }
            } else {
                // 利用OpenSL进行音效处理
                if (openslesRecord != null) {
                    openslesRecord.setSoundConsoleType(type, vocoderPath);
                }
            }
        }
    }

    /**
     * 音效强度的设置
     *
     * @param strength 音效强度数值
     */
    public void setSoundStrength(float strength) {
        // Strength is not stored in this class, and the reset path in read reapplies only the
        // monitor flag and console type.
        if (useSystemRecord) {
            if (soundConsole != null) {
                soundConsole.setSCStrength(strength);
            }
        } else {
            if (openslesRecord != null) {
                openslesRecord.setSoundConsoleStrength(strength);
            }
        }
    }

    // endregion

    // region  设置ASMR特效

    /**
     * 设置ASMR开关
     *
     * @param asmrOn ASMR开关状态
     */
    public void setAsmrOn(boolean asmrOn) {
        LogUtils.info("LiveBroadcastVoiceRecorder isASMROn = " + asmrOn);
        if (useSystemRecord) {
            // Stored flag, read by processVoice for each new mono block.
            asmrEnabled = asmrOn;
        } else {
            if (openslesRecord != null) {
                openslesRecord.setAsmrEnabled(asmrOn);
            }
        }
    }

    /**
     * 设置ASMR方向
     *
     * @param direction ASMR方向
     */
    public void setDirection(int direction) {
        LogUtils.info("LiveBroadcastVoiceRecorder diraction = " + direction);
        if (useSystemRecord) {
            if (asmr != null) {
                // Takes effect only after initRecord has created asmr; before that the call is
                // dropped. setRotate and setDistance follow the same rule.
                asmr.setDiraction(asmrHandle, direction);
            }
        } else {
            if (openslesRecord != null) {
                openslesRecord.setDirection(direction);
            }
        }
    }

    /**
     * 设置ASMR环绕
     *
     * @param enable      是否开启环绕
     * @param isClockWise 环绕顺逆时针
     */
    public void setRotate(boolean enable, boolean isClockWise) {
        LogUtils.info("LiveBroadcastVoiceRecorder isClockWise = " + isClockWise);
        if (useSystemRecord) {
            if (asmr != null) {
                asmr.setRotate(asmrHandle, enable, isClockWise);
            }
        } else {
            if (openslesRecord != null) {
                openslesRecord.setRotate(enable, isClockWise);
            }
        }
    }

    /**
     * 设置ASMR距离
     *
     * @param distance ASMR距离参数
     */
    public void setDistance(float distance) {
        LogUtils.info("LiveBroadcastVoiceRecorder distance = " + distance);
        if (useSystemRecord) {
            if (asmr != null) {
                asmr.setDistance(asmrHandle, distance);
            }
        } else {
            if (openslesRecord != null) {
                openslesRecord.setDistance(distance);
            }
        }
    }

    // endregion

    /**
     * 标记本次录音需要重置
     */
    public void resetVoiceRecord(boolean isChangeLiveMode) {
        LogUtils.error("LiveBroadcastVoiceRecorder resetVoiceRecord ! ");
        // Only the flag is set; the teardown and re-initialisation run inside the next read call.
        resetPending = true;
    }

    // 销毁各类资源
    public void recordDestroy() {
        LogUtils.error("LiveBroadcastVoiceRecorder recordDestory !");
        if (openslesRecord != null) {
            openslesRecord.stopRecording();
        }
        if (systemRecord != null) {
            try {
                // destroying makes new reads return null; the loop then polls readIdle every 1 ms,
                // for at most 2000 ms, so a read in progress can stop using the AudioTrack before
                // it is released.
                destroying = true;
                long t = System.currentTimeMillis();
                while (!readIdle && System.currentTimeMillis() - t < 2000) {
                    Thread.sleep(1);
                }
                LogUtils.error("LiveBroadcastVoiceRecorder recordDestory systemRecord time diff = " + (System.currentTimeMillis() - t));
            } catch (Exception e) {
            }
        }
        // The track is stopped before release and set to null, so a later processOutput skips
        // monitoring.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        if (systemRecord != null) {
            systemRecord.stopRecording();
            systemRecord = null;
        }
        if (openslesRecord != null) {
            try {
                long t = System.currentTimeMillis();
                // Waits up to 2000 ms for the OpenSL recorder to report recordReady before
                // releasing it; an exception during the wait skips the release.
                while (!openslesRecord.recordReady && System.currentTimeMillis() - t < 2000) {
                    Thread.sleep(1);
                }
                openslesRecord.release();
                openslesRecord = null;
                LogUtils.error("LiveBroadcastVoiceRecorder recordDestory openslesRecord time diff = " + (System.currentTimeMillis() - t));
            } catch (Exception e) {
            }
        }
        // Console and ASMR are released only after both recorders are stopped, since the recorders
        // use them while running.
        if (soundConsole != null) {
            soundConsole.releaseSC();
            soundConsole = null;
        }
        if (asmr != null) {
            asmr.release(asmrHandle);
            asmr = null;
        }
    }

    //读取音频数据并进行各种音频效果的特效处理
    public short[] read(final int readSamples) {
        // Marks a read in progress for recordDestroy; each return path below sets it back to true.
        readIdle = false;
        if (useSystemRecord && destroying) {
            readIdle = true;
            return null;
        }

        // readIdle goes true first because recordDestroy waits on it, and on this same thread it
        // would otherwise spin the full 2000 ms. The loop then waits for
        // LiveBroadcastSystemRecord.isStopped, for at most 1000 polls of 2 ms, about 2 s.
        if (resetPending) {
            readIdle = true;
            recordDestroy();
            try {
                int count = 0;
                while (!LiveBroadcastSystemRecord.isStopped) {
                    count++;
                    if (count > 1000) {
                        break;
                    }
                    Thread.sleep(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After choosing the backend again, denoise is reset to match the capture format:
            // 44100 Hz with 4096 on the system path, 48000 Hz with 1024 (512 * 2) on OpenSL.
            initRecorder();
            if (mixerModule != null && mixerModule.mixerVolume_Controll != null) {
                //半双工--降噪采样率和buffersize要用采集的采样率和buffersize
                if (useSystemRecord) {
                    mixerModule.mixerVolume_Controll.resetDenoise(mixerModule.mVolumeControllerHandle, sampleRate, 2048 * 2);
                } else {
                    mixerModule.mixerVolume_Controll.resetDenoise(mixerModule.mVolumeControllerHandle, openslSampleRate, openslBufferSize * 2);
                }
            }
            // Rebuilds with the listener, buffer and mixer saved by the first initRecord call.
            initRecord(voiceRecordListener, recordBuffer, mixerModule);
            setMonitor(monitorEnabled);
            setSoundConsole(soundConsoleType, vocoderPath);
            resetPending = false;
            // Back to busy, because the read below still has to run.
            readIdle = false;
        }
        // If the OpenSL recorder is missing, this zero-filled array of readSamples is returned.
        short[] output = new short[readSamples];
        if (useSystemRecord) {
            // May be null when no full frame is in the ring buffer.
            output = processOutput(readSamples);
        } else {
            if (openslesRecord != null) {
                output = openslesRecord.readProcessedData(readSamples);
            }
        }
        readIdle = true;
        return output;
    }

    /**
     * Takes a frame from readRecordData, applies console types with ordinal 1, 2 or 4 here (3 and
     * 5 to 27 are applied earlier in processVoice), then writes readSamples shorts to the
     * AudioTrack for ear monitoring when the mixer reports recording and a headset, and monitoring
     * is on.
     */
    private short[] processOutput(int readSamples) {
        short[] output = null;
        // Reassigns the field to whichever array readRecordData returns (stereoBuffer, mAsmrBuffer
        // or a new array), so the field aliases that buffer rather than owning one.
        processedOutput = readRecordData(readSamples);

        if (processedOutput != null) {

            // 音效处理
            if (soundConsoleType.ordinal() > 0
                    && soundConsoleType.ordinal() <= 4) {
                if (soundConsoleType.ordinal() != 3) {
                    if (soundConsole != null) {
                        soundConsole.processSC(processedOutput, readSamples, null, null);
                    }
                }
            }

            // 耳返处理
            if (mixerModule != null && mixerModule.isRecordStatus && mixerModule.isHeadset
                    && monitorEnabled && audioTrack != null) {
                // 检测到耳机则进行耳返的监听
                audioTrack.write(processedOutput, 0, readSamples);
            }
            output = processedOutput;
        }
        return output;
    }

    //读取音频数据
    private short[] readRecordData(int readSamples) {
        short[] audioData = null;
        // Stereo capture bypasses processVoice, so it gets no voice processing, mono-block console
        // effects or ASMR.
        if (systemRecord != null && systemRecord.isStereo()) {
            audioData = readStereoData(readSamples);
        } else {
            // 如果缓存还存在，就进行处理
            if (hasPendingOutput) {
                // Two reads consume one mono block: the first reads 2048 samples and returns the
                // first 1024 as 2048 stereo shorts; the second returns mAsmrBuffer here without
                // touching the ring buffer.
                monoOutput = processVoice(null, 0, mixerModule.isHeadset);
            } else {
                // 读取单声道数据
                short[] data = readMonoData(readSamples);
                if (data != null) {
                    // 处理音频数据
                    monoOutput = processVoice(data, data.length, mixerModule.isHeadset);
                } else {
                    monoOutput = null;
                }
            }
            audioData = monoOutput;
        }
        return audioData;
    }

    //读取立体声音频数据
    private short[] readStereoData(int readSamples) {
        short[] audioData = null;
        int sampleRead = 0;
        if (systemRecord != null) {
            if (recordBuffer != null) {
                // Reads only a full frame; if fewer than readSamples samples are available,
                // sampleRead stays 0 and null is returned. stereoBuffer holds 4096 shorts.
                sampleRead = recordBuffer.available() < readSamples ? 0 : recordBuffer.read(stereoBuffer, readSamples);
            } else {
                LogUtils.error("LiveBroadcastVoiceRecorder getRecordStereoData mRecordBuffer = " + recordBuffer);
            }
            // 说明正常读取到了数据
            if (sampleRead > 0) {
                // Only a full frame of readSamples is read; the whole stereoBuffer (4096 shorts)
                // is returned and callers work with readSamples.
                audioData = stereoBuffer;
            }
        }
        return audioData;
    }

    //读取单声道数据
    private short[] readMonoData(int readSamples) {
        // When systemRecord is null, monoBuffer is returned as it stands, without a read.
        if (systemRecord != null) {
            int sampleRead = 0;
            if (recordBuffer != null) {
                // monoBuffer holds 2048 samples, and processVoice always treats it as a full block
                // split at halfBufferSize.
                sampleRead = recordBuffer.available() < readSamples ? 0 : recordBuffer.read(monoBuffer, readSamples);
            } else {
                LogUtils.error("LiveBroadcastVoiceRecorder getRecordMonoData mRecordBuffer = " + recordBuffer);
            }
            // 说明没读到数据的时候返回NULL
            if (sampleRead <= 0) {
                return null;
            }

            //高质量的放大器 量化噪声需要处理
            for (int i = 0; i < sampleRead; ++i) {
                // Applies a 1.2 gain clamped to the 16-bit range; for example 30000 becomes 36000
                // and is clamped to 32767, while -100 becomes -120.
                float micPragain = 1.2f;
                double sample = micPragain * monoBuffer[i];
                if (sample < -32768) {
                    sample = -32768;
                } else if (sample > 32767) {
                    sample = 32767;
                }
                // The cast truncates toward zero, so a sample of 3 scaled to about 3.6 is stored
                // as 3.
                monoBuffer[i] = (short) sample;
            }
        }
        return monoBuffer;
    }

    //处理音频数据
    private short[] processVoice(short[] data, int len, boolean headsetConnected) {
        short[] output;
        // A pending second half takes priority, and any new data passed in is ignored.
        if (hasPendingOutput) {
            hasPendingOutput = false;
            output = mAsmrBuffer;
        } else if (data == null) {
            output = null;
        } else {
            // 人声处理
            if (mixerModule.mixerVolume_Controll != null && !mixerModule.isUsbIn) {
                mixerModule.mixerVolume_Controll.doVoiceProcessing(mixerModule.mVolumeControllerHandle, data, len, headsetConnected, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
            }

            // 音效处理
            if (soundConsoleType.ordinal() == 3 ||
                    soundConsoleType.ordinal() >= 5
                            && soundConsoleType.ordinal() <= 27) {
                if (soundConsole != null) {
                    // The second half is copied out, processed in soundConsoleBuffer and copied
                    // back, so each call gets a contiguous 1024-sample chunk.
                    System.arraycopy(data, halfBufferSize, soundConsoleBuffer, 0, halfBufferSize);

                    soundConsole.processSC(data, halfBufferSize, null, null);
                    soundConsole.processSC(soundConsoleBuffer, halfBufferSize, null, null);

                    System.arraycopy(soundConsoleBuffer, 0, data, halfBufferSize, halfBufferSize);
                }
            }

            // ASMR处理
            output = new short[monoBufferSize];
            if (asmrEnabled && asmr != null) {
                // ASMR renders the first half into output, then the second half is shifted to the
                // front of data and rendered into mAsmrBuffer; asmrHandle carries the effect state
                // between calls.
                asmr.process(asmrHandle, data, halfBufferSize, output);
                System.arraycopy(data, halfBufferSize, data, 0, halfBufferSize);
                asmr.process(asmrHandle, data, halfBufferSize, mAsmrBuffer);
            } else {
                // Without ASMR each mono sample is copied to both left and right; for example
                // data[5] goes to output[10] and output[11], and data[1029] goes to
                // mAsmrBuffer[10] and mAsmrBuffer[11].
                for (int i = 0; i < halfBufferSize; i++) {
                    output[i * 2] = data[i];
                    output[i * 2 + 1] = data[i];
                }
                for (int i = halfBufferSize; i < monoBufferSize; i++) {
                    mAsmrBuffer[(i - halfBufferSize) * 2] = data[i];
                    mAsmrBuffer[(i - halfBufferSize) * 2 + 1] = data[i];
                }
            }
            // The second half now waits in mAsmrBuffer for the next read.
            hasPendingOutput = true;
        }
        return output;
    }

    //创建播放工具类
    private AudioTrack createAudioTrack() {
        // Minimum buffer for 44100 Hz stereo 16-bit output; a non-positive result, an error code,
        // means no track is created.
        int trackMinBufferSize = AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);

        if (trackMinBufferSize > 0) {
            // try to expand the buffer
            trackMinBufferSize = expandBufferSize(trackMinBufferSize);

            // A streaming music-stream track is returned only if it reports STATE_INITIALIZED;
            // otherwise null is returned and initRecord fails.
            AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    trackMinBufferSize, AudioTrack.MODE_STREAM);
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                return mAudioTrack;
            }
        }

        return null;
    }

    //扩展缓冲区小
    private static int expandBufferSize(int trackBufferSize) {
        // Doubles until the size reaches at least 20000 bytes; for example 3528 becomes 7056, then
        // 14112, then 28224. It is only called with a positive size.
        if (trackBufferSize < 20000) {
            return expandBufferSize(trackBufferSize * 2);
        } else {
            return trackBufferSize;
        }
    }

    //检测是否连接了USB音频输入设备
    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasUsbAudioDevice() {
        // AudioManager.getDevices exists from API 23, so older versions report no USB input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(
                    Context.AUDIO_SERVICE);
            AudioDeviceInfo adi[] = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            boolean isConnectedUsb = false;
            // Stops at the first input device whose product name contains the USB-Audio text, so
            // the result is true only if one matched.
            for (int i = 0; i < adi.length; i++) {
                String productName = adi[i].getProductName().toString();
                if (productName.contains("USB-Audio - USB Advanced Audio Device")
                        || productName.contains("USB-Audio")) {
                    isConnectedUsb = true;
                } else {
                    isConnectedUsb = false;
                }
                if (isConnectedUsb) {
                    break;
                }
            }
            return isConnectedUsb;
        }

        return false;
    }

    //判断是否为系统录音
    public boolean isSystemRecording() {
        LogUtils.error("LiveBroadcastVoiceRecorder isSystemRecording Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        LogUtils.error("LiveBroadcastVoiceRecorder isSystemRecording Build.MODEL = " + Build.MODEL);
        LogUtils.error("LiveBroadcastVoiceRecorder isSystemRecording Build.DEVICE = " + Build.DEVICE);
        LogUtils.error("LiveBroadcastVoiceRecorder isSystemRecording Build.MANUFACTURER = " + Build.MANUFACTURER);

        // System recording is used below API 23, on a fixed list of device model and manufacturer
        // substrings, or when a USB audio input is connected; otherwise OpenSL is used.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.MODEL.contains("OPPO")
                || Build.MODEL.contains("MX6")
                || Build.MODEL.contains("PRO 5")
                || Build.MODEL.contains("PRO 6")
                || Build.MODEL.contains("PRO 6 Plus")
                || Build.MANUFACTURER.contains("Meizu")
                || Build.MANUFACTURER.contains("Meitu")
                || Build.MODEL.contains("vivo Y66")
                || Build.MODEL.contains("MP1503")
                || Build.MODEL.contains("NX563J")
                || Build.MODEL.contains("Redmi Note 5")
                || Build.MODEL.contains("Redmi 6 Pro")
                || hasUsbAudioDevice();
    }

}
