/*
 * Captures microphone audio through a native OpenSL ES recorder and runs it through a processing
 * chain on its own thread. onRecordData() queues raw samples into recordBuffer. run() gathers them
 * into 512-sample mono frames, applies voice processing, optional sound-console effects and either
 * ASMR or a plain mono-to-stereo copy, then resamples the frame and writes it into the ring handed
 * to openRecord(). readProcessedData() drains that ring. Nearly all state is static, so every
 * instance shares the same recorder, resampler and ASMR fields; openRecord() starts the thread,
 * stopRecording() ends it and release() frees the native objects.
 */
package com.dorvinia.lizhifm.livebroadcast;

import com.dorvinia.lizhifm.liveutilities.JNIAudioASMR;
import com.dorvinia.lizhifm.liveutilities.JNIOpenslesRecord;
import com.dorvinia.lizhifm.record.recordutilities.JNIAudioProcess;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegResampler;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.JNISoundConsole;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class LiveBroadcastOpenslesRecorder extends Thread implements JNIOpenslesRecord.OpenslesRecordListener {

    private static JNIOpenslesRecord openslesRecord = null;
    // 录音句柄
    private static long recordHandle = 0;
    public static int recordCount = 0;
    public static int recordRate = 0;
    public static int sampleRate = 44100;
    private static int frameSize = 512;
    private static int outputSize = 0;
    private static int resampledCount = 0;
    private static boolean stopFlag = false;
    private static boolean ignoreData = false;
    private static LiveBroadcastEngine.LiveVoiceConnectListener recordListener;
    public static boolean recordReady = true;

    public LiveBroadcastOpenslesRecorder() {
        openslesRecord = new JNIOpenslesRecord();
    }

    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener liveRecordListener) {
        LogUtils.debug("LiveBroadcastSystemRecord setRecordListener listener = " + liveRecordListener);
        recordListener = liveRecordListener;
    }

    private static LiveBroadcastMixerModule mixerModule;
    private static JNIAudioProcess audioProcessor;
    private static long processorHandle;
    private static JNISoundConsole soundConsole;
    private static AudioRingBuffer mixBuffer;
    private static AudioRingBuffer recordBuffer;

    /**
     * Call at most once per instance, because it calls start() on this Thread. Buffers, resampler
     * and ASMR are set up before the thread starts, and the native recorder is opened last. A zero
     * handle means opening failed: the listener is told recording is prohibited, and the thread
     * keeps running.
     */
    public long openRecord(int audioSource, int sampleRate, LiveBroadcastMixerModule mixerModule, JNISoundConsole soundConsole, AudioRingBuffer mixBuffer) {
        LogUtils.debug("LiveBroadcastOpenslesRecord openRecord mixerModule = " + mixerModule);

        ignoreData = false;
        stopFlag = false;
        recordReady = true;
        recordBuffer = new AudioRingBuffer(100 * 1024);
        openslesRecord.setOpenslesRecordListener(this);
        LiveBroadcastOpenslesRecorder.recordCount = 0;
        LiveBroadcastOpenslesRecorder.recordRate = sampleRate;
        // LiveBroadcastOpenslesRecorder.sampleRate is the static 44100, not the parameter of the
        // same name. With audioSource and sampleRate both 48000, 2.0 * 48000 * 44100 / 48000 + 2.0
        // gives 88202 shorts per frame of resampler output.
        outputSize = (int) (2.0 * sampleRate * LiveBroadcastOpenslesRecorder.sampleRate / audioSource + 2.0);
        LiveBroadcastOpenslesRecorder.soundConsole = soundConsole;
        // this.mixBuffer names the static output ring; run() has a local array of the same name.
        this.mixBuffer = mixBuffer;
        LiveBroadcastOpenslesRecorder.mixerModule = mixerModule;
        audioProcessor = mixerModule.mixerVolume_Controll;
        processorHandle = mixerModule.mVolumeControllerHandle;
        resampler = new JNIFFmpegResampler();
        resamplerHandle = resampler.openFFResampler(2, 16, audioSource, sampleRate, 2, 16, LiveBroadcastOpenslesRecorder.sampleRate);

        // Created only when absent, so a second openRecord() without release() keeps the first
        // ASMR instance and the rate it was set up with.
        if (asmrProcessor == null) {
            asmrProcessor = new JNIAudioASMR();
            asmrHandle = asmrProcessor.init(audioSource);
        }

        this.start();

        long oldRecordHandle = 0;
        if (openslesRecord != null) {
            oldRecordHandle = openslesRecord.openRecord(audioSource, sampleRate);
            recordHandle = oldRecordHandle;
            if (recordHandle == 0) {
                if (recordListener != null) {
                    recordListener.onRecordPermissionProhibited();
                    LogUtils.error("LiveBroadcastOpenslesRecord openRecord onRecordChannelHasBeenForbidden !");//audiochannel被禁的处理
                }
            }
        }
        return oldRecordHandle;
    }

    private void playData(short[] data, int len) {
        if (openslesRecord != null) {
            openslesRecord.playdata(recordHandle, data, len);
        }
    }

    /**
     * ignoreData makes onRecordData drop new frames, and stopFlag ends the run loop. Both are
     * static, and openRecord() clears stopFlag before it starts the thread.
     */
    public void stopRecording() {
        ignoreData = true;
        stopFlag = true;
    }

    /**
     * Frees the native recorder, resampler and ASMR processor but does not stop the thread. run()
     * uses the resampler on every frame, so stopRecording() should have ended the loop first.
     */
    public void release() {
        if (recordHandle != 0) {
            capturing = false;
            try {
                openslesRecord.releaseRecord(recordHandle);
                recordHandle = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resampler != null) {
            resampler.releaseFFResampler(resamplerHandle);
            resampler = null;
        }
        if (asmrProcessor != null) {
            asmrProcessor.release(asmrHandle);
            asmrProcessor = null;
        }
    }

    private static boolean capturing;
    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    private LZSoundConsole.LZSoundConsoleType soundConsoleType = LZSoundConsole.LZSoundConsoleType.Sweet;
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType soundConsoleType, String vocoderName) {
        LogUtils.debug("LiveBroadcastOpenslesRecord setSoundConsoleType type = " + soundConsoleType);
        LogUtils.debug("LiveBroadcastOpenslesRecord setSoundConsoleType vocoderPath = " + vocoderName);
        this.soundConsoleType = soundConsoleType;

        if (soundConsole != null) {
            soundConsole.setSCType(soundConsoleType, vocoderName);
        }
    }

    public void setSoundConsoleStrength(float rate) {
        if (soundConsole != null) {
            soundConsole.setSCStrength(rate);
        }
    }

    /**
     * JNIFFmpegResampler
     */
    private static JNIFFmpegResampler resampler;
    private static long resamplerHandle;
    /**
     * Returns a new array of len shorts filled from the output ring, or null when nothing could be
     * read. If fewer than len were available, the tail stays zero.
     */
    public short[] readProcessedData(int len) {
        short[] resampledBuffer = new short[len];
        if (mixBuffer != null) {
            int oldLength = mixBuffer.read(resampledBuffer, resampledBuffer.length);
            if (oldLength > 0) {
                final int read = oldLength;
                double temp;
                for (int i = 0; i < read; i++) {
                    temp = resampledBuffer[i] * 1.0F;
                    if (temp < -32768) {
                        temp = -32768;
                    } else if (temp > 32767) {
                        temp = 32767;
                    }
                    resampledBuffer[i] = (short) temp;
                }

                return resampledBuffer;
            }
        }
        return null;
    }

    @Override
    public void onRecordData(short[] data, int len) {
        if (!ignoreData) {
            // Post-increment: the first accepted callback only counts, and the second and later
            // ones mark recording as active.
            if (recordCount++ >= 1) {
                LiveBroadcastVoiceRecorder.isRecording = true;
            }
            if (recordBuffer != null) {
                recordBuffer.write(data, len);
            }
        }
    }

    private static long asmrHandle;

    private static JNIAudioASMR asmrProcessor;

    @Override
    public void run() {
        try {
            short[] audioBuffer = new short[frameSize];
            short[] readBuffer = new short[frameSize];
            int filled = 0;
            short[] mixBuffer = new short[frameSize * 2];
            short[] resampledBuffer = null;
                while (!stopFlag) {
                    int count = 0;
                    if (recordBuffer != null) {
                        // Reads only what is missing from the current frame, e.g. reads of 300
                        // then 212 samples fill 512. Until filled reaches frameSize, count is
                        // forced to 0 and the loop sleeps 2 ms.
                        count = recordBuffer.read(readBuffer, frameSize - filled);
                        if (count > 0) {
                            System.arraycopy(readBuffer, 0, audioBuffer, filled, count);
                            filled += count;
                        }
                        if (filled < frameSize) {
                            count = 0;
                        } else {
                            filled = 0;
                            count = frameSize;
                        }
                    }

                    if (count > 0) {
                        recordReady = false;
                        if (audioProcessor != null) {
                            audioProcessor.doVoiceProcessing(processorHandle, audioBuffer, frameSize, mixerModule.isHeadset, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
                        }

                        // Ordinal 3 and ordinals 6 to 27 are applied to the mono frame before
                        // upmixing.
                        if (soundConsoleType.ordinal() == 3
                                || (soundConsoleType.ordinal() > 5 && soundConsoleType.ordinal() <= 27)) {
                            if (soundConsole != null) {
                                soundConsole.processSC(audioBuffer, audioBuffer.length, null, null);
                            }
                        }

                        // Either path turns 512 mono samples into 1024 interleaved stereo shorts
                        // in the local mixBuffer.
                        if (asmrOn && asmrProcessor != null) {
                            asmrProcessor.process(asmrHandle, audioBuffer, frameSize, mixBuffer);
                        } else {
                            upmixMonoToStereo(audioBuffer, mixBuffer, frameSize);
                        }

                        // Ordinals 1, 2 and 4 are applied to the stereo frame instead. Ordinals 0
                        // and 5, and any ordinal above 27, get no sound-console pass.
                        if (soundConsoleType.ordinal() > 0
                                && soundConsoleType.ordinal() <= 4
                                && soundConsoleType.ordinal() != 3) {
                            if (soundConsole != null) {
                                soundConsole.processSC(mixBuffer, mixBuffer.length, null, null);
                            }
                        }

                        // The processed stereo frame is played back through the native recorder
                        // only while capturing is set, the mixer is recording and a headset is
                        // connected.
                        if (capturing) {
                            if (mixerModule != null) {
                                if (mixerModule.isRecordStatus) {
                                    if (mixerModule.isHeadset) {
                                        playData(mixBuffer, mixBuffer.length);
                                    }
                                }
                            }
                        }

                        resampledBuffer = new short[outputSize];
                        resampledCount = resampler.processFFResampler(resamplerHandle, mixBuffer, resampledBuffer);

                        // this.mixBuffer is the static output ring, not the local stereo array,
                        // and only resampledCount shorts of the new buffer are queued.
                        this.mixBuffer.write(resampledBuffer, resampledCount);
                        recordReady = true;
                    } else {
                        sleep(2);
                    }
                }
        } catch (Exception e) {
            // Any exception ends the loop for good; the thread exits after printing it.
            e.printStackTrace();
        }
    }

    /**
     * Copies each input sample into both the left and right slots, so out needs at least 2 *
     * length entries.
     */
    private void upmixMonoToStereo(short[] in, short[] out, int length) {
        int j = 0;
        for (int i = 0; i < length; i++) {
            out[j++] = in[i];
            out[j++] = in[i];
        }
    }

    /**
     * Per instance and on by default, unlike the static state above.
     */
    private boolean asmrOn = true;

    public void setAsmrEnabled(boolean asmrOn) {
        this.asmrOn = asmrOn;
    }

    public void setDirection(int direction) {
        if (asmrProcessor != null) {
            asmrProcessor.setDiraction(asmrHandle, direction);
        }
    }

    public void setRotate(boolean enable, boolean ontime) {
        if (asmrProcessor != null) {
            asmrProcessor.setRotate(asmrHandle, enable, ontime);
        }
    }

    public void setDistance(float rate) {
        if (asmrProcessor != null) {
            asmrProcessor.setDistance(asmrHandle, rate);
        }
    }

}
