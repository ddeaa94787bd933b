/*
 * Mixes up to three registered PCM sources into one interleaved stereo block and hands it to an
 * AAC encoder thread that writes to the save path. Each block is stored in its source's slot,
 * after delay processing, muting or a fade-in chosen by record mode and effect settings. Once
 * every registered slot has a block, the slots are summed with clipping, queued for the encoder,
 * and their ready flags cleared. Frame counters drive save-state reports every 8192 frames and
 * volume reports every 4096, and computeDelay and setClipTime turn those counts and the encoder
 * position into milliseconds for cutting.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomix.AacEncodeThread;
import com.dorvinia.lizhifm.record.audiomix.DataBuffer;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController.ReceiverMode;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController.RecordMode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SaveReceiver implements AudioController.ReceiverAction
{

    private AacEncodeThread encodeThread;

    /**
     * If a source is registered while all three slots are in use it gets no slot, and receiveData
     * drops its data.
     */
    private final int maxSources = 3;
    private SourceSlot[] sources = new SourceSlot[maxSources];
    /**
     * Both scratch arrays hold 4096 values, and with two values per frame that limits a block to
     * 2048 frames.
     */
    private short[] tempBuffer = null;
    private short[] mixBuffer = null;

    /**
     * warmupCount counts mixed blocks in speaker mode with effects on, up to warmupLimit + 1.
     * fadeStep counts fade-in blocks up to fadeLength. Turning effects off in speaker mode resets
     * both to 0.
     */
    public int warmupCount = 0;
    public int fadeStep = 0;

    public double encodedMs = 0;
    public long timeDelta = 0;

    private AudioController controller = null;

    private AudioController.ReceiverMode mode = AudioController.ReceiverMode.VoiceSaveMode;


    private String savePath;

    private DataBuffer dataBuffer;

    public long sampleCount = 0;
    /**
     * Starts at the threshold so the very first mixed block already triggers onSaveRecordState.
     */
    public long stateSamples = 8192;
    /**
     * Complete mix rounds still to discard; a discarded round only clears the ready flags.
     */
    public int skipBlocks = 0;

    private int normalParam;
    private int headsetParam;

    public ChannelGainProcessor processor = null;
    private int warmupLimit;
    private int fadeLength;

    private int callCount = 0;
    private long baseTimeMs = 0;
    private long volumeSamples =0;


    public ReceiverMode getReceiverMode() {
        return mode;
    }

    public SaveReceiver(AudioController controller, String savePath, int normalParam, int headsetParam)
    {
        this.controller = controller;
        this.savePath = savePath;

        dataBuffer = new DataBuffer(2);
        tempBuffer = new short[4096];
        mixBuffer = new short[4096];

        this.normalParam = normalParam;
        this.headsetParam = headsetParam;
        processor  = new ChannelGainProcessor(controller, controller.recordMode == RecordMode.HEADSETMODE ? headsetParam : normalParam);

        warmupLimit = 23;
        fadeLength = 8;

        encodeThread = new AacEncodeThread();
        encodeThread.setListener(this.controller.listener);

        encodeThread.setSource(dataBuffer, this.savePath);

        encodeThread.start();
        LogUtils.info("RecordEngine start aacEncodeThread");
    }

    public void setupWithAudioController(int sourceId) {
        LogUtils.info("RecordEngine setupWithAudioController whth sourceID %d", sourceId);
        // Registering an id that already has a slot does nothing, so setup can be called
        // repeatedly.
        SourceSlot slot = findSlot(sourceId);
        if (slot == null) {
            slot = new SourceSlot(sourceId, 4096);
            for (int i = 0; i < maxSources; ++i) {
                if (sources[i] == null) {
                    sources[i] = slot;
                    break;
                }
            }
        }
    }

    public void tearDown(int sourceID) {
        for (int i = 0; i < maxSources; ++i) {
            if (sources[i] != null && sources[i].sourceId == sourceID) {
                sources[i] = null;
                break;
            }
        }
    }

    private SourceSlot findSlot(int sourceID) {
        SourceSlot s = null;
        for (int i = 0; i < maxSources; ++i) {
            if (sources[i] != null && sources[i].sourceId == sourceID) {
                s = sources[i];
                break;
            }
        }
        return s;
    }

    public void flush() {
        if (processor != null) {
            processor.warmUp(tempBuffer.length);
        }
    }

    public void receiveData(int nSamples, short[] sourceData, int sourceId) {
        SourceSlot slot = findSlot(sourceId);
        if (slot == null) {
            return;
        }

        slot.frameCount = nSamples;

        // This is a count of short values, two per frame.
        int byteLen = nSamples * 2;

        // Outside headset mode with mic volume off and effects on, source 1 is silent while
        // warmupCount is at most warmupLimit (24 rounds) and then fades in over fadeLength blocks.
        // Other sources pass through the delay processor during that warmup and are silenced after
        // it.
        if (controller.recordMode != RecordMode.HEADSETMODE &&
                !controller.getMicVolumeEnabled()) {
            if (controller.effectsEnabled) {
                if (sourceId == 1) {
                    if (warmupCount <= warmupLimit) {
                        clearBuffer(tempBuffer);
                        System.arraycopy(tempBuffer, 0, slot.buffer, 0, byteLen);
                    } else if (fadeStep < fadeLength) {
                        applyFade(nSamples, sourceData, tempBuffer);
                        System.arraycopy(tempBuffer, 0, slot.buffer, 0, byteLen);
                        ++fadeStep;
                    } else {
                        System.arraycopy(sourceData, 0, slot.buffer, 0, byteLen);
                    }
                } else {
                    processor.processDelay(normalParam, sourceData, tempBuffer);
                    if (warmupCount <= warmupLimit) {
                        System.arraycopy(tempBuffer, 0, slot.buffer, 0, byteLen);
                    } else {
                        clearBuffer(tempBuffer);
                        System.arraycopy(tempBuffer, 0, slot.buffer, 0, byteLen);
                    }
                }
            } else {
                // Without effects, source 1 goes straight through and other sources go through the
                // delay processor with normalParam.
                if (sourceId == 1) {
                    System.arraycopy(sourceData, 0, slot.buffer, 0, byteLen);
                } else {
                    processor.processDelay(normalParam, sourceData, tempBuffer);
                    System.arraycopy(tempBuffer, 0, slot.buffer, 0, byteLen);
                }
            }
        } else {
            // In headset mode, or while mic volume is enabled, the same split applies but the
            // delay processor uses headsetParam.
            if (sourceId == 1) {
                System.arraycopy(sourceData, 0, slot.buffer, 0, byteLen);
            } else {
                processor.processDelay(headsetParam, sourceData, tempBuffer);
                System.arraycopy(tempBuffer, 0, slot.buffer, 0, byteLen);
            }
        }

        slot.ready = true;

        if (allSourcesReady()) {
            if (skipBlocks > 0) {//skip this interval
                --skipBlocks;
                clearReadyFlags();
            } else {
                mixSources();

                if (controller.recordMode == RecordMode.SPEAKERMODE) {
                    if (controller.effectsEnabled) {
                        // The counter stops one past warmupLimit, which is enough to leave the
                        // warmup branch in receiveData.
                        if (warmupCount <= warmupLimit) ++warmupCount;
                    } else {
                        fadeStep = 0;
                        warmupCount = 0;
                    }
                }

                sampleCount += nSamples;

                stateSamples += nSamples;
                if (stateSamples >= 8192) {
                    stateSamples -= 8192;
                    if (controller.listener != null) {
                        controller.listener.onSaveRecordState();
                    }
                }

                //hand the mix to the aac encode thread
                pushToBuffer(nSamples, mixBuffer);

                volumeSamples += nSamples;
                if (volumeSamples >= 4096) {
                    volumeSamples -= 4096;
                    reportVolume(nSamples, mixBuffer);
                }

                clearReadyFlags();
            }
        }
    }

    private void clearBuffer(short[] buffer) {
        if (buffer == null || buffer.length <= 0) return;
        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] = 0;
        }
    }

    /**
     * Linear ramp across fadeLength blocks: with len 1024 the gain is 0 at the first frame of step
     * 0 and 8191/8192 at the last frame of step 7. Both values of a frame get the same gain.
     */
    private void applyFade(int len, short[] input, short[] output) {
        for (int i = 0; i < len; ++i) {
            int progress = fadeStep * len + i;
            float gain = (float) progress / (float) (fadeLength * len);
            output[2 * i] = (short) (input[2 * i] * gain);
            output[2 * i + 1] = (short) (gain * input[2 * i + 1]);
        }
    }

    private boolean allSourcesReady() {
        boolean ret = true;
        for (int i = 0; i < maxSources; ++i) {
            if (sources[i] != null) {
                if (!sources[i].ready) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    private void clearReadyFlags() {
        for (int i = 0; i < maxSources; ++i) {
            if (sources[i] != null)
                sources[i].ready = false;
        }
    }

    private void mixSources() {
        clearBuffer(mixBuffer);
        for (int i = 0; i < maxSources; ++i) {
            if (sources[i] != null) {
                mixAdd(mixBuffer,
                        sources[i].buffer,
                        sources[i].gain,
                        sources[i].frameCount * 2);
            }
        }
    }

    private void mixAdd(short[] src1, short[] src2, float gain, int len) {
        for (int i = 0; i < len; ++i) {
            int acc;
            // A gain of 1 or more adds the source unscaled.
            if (gain < 1.0f) {
                acc = (int) (src1[i] + src2[i] * gain);
            } else {
                acc = src1[i] + src2[i];
            }

            // Example: 30000 plus 10000 gives 40000, which is stored as 32767 instead of wrapping
            // to a negative value.
            if (acc > Short.MAX_VALUE) {
                acc = Short.MAX_VALUE;
            }
            if (acc < Short.MIN_VALUE) {
                acc = Short.MIN_VALUE;
            }

            src1[i] = (short) acc;
        }
    }

    private void pushToBuffer(int nSamples, short[] mixBuffer)
    {
        // The whole 4096-value mix array is written whatever nSamples is.
        dataBuffer.write(mixBuffer);
    }

    private void reportVolume(int nSamples, short[] mixBuffer)
    {
        float sum = 0;

        for (int i = 0; i < nSamples * 2; ++i) {
            sum += Math.abs(mixBuffer[i]);
        }

        // This is the mean absolute amplitude over the block, scaled to 0..1, so an average of
        // 16384 reports about 0.5.
        float avg = sum / (nSamples * 2);

        avg = avg > Short.MAX_VALUE ? Short.MAX_VALUE : avg;
        avg = avg / Short.MAX_VALUE;

        if (controller.listener != null) {
            controller.listener.onAddVolumeData(avg);
        }
    }

    private class SourceSlot {
        public int sourceId;
        public float gain = 1.0f;
        public boolean ready;
        public short[] buffer = null;
        public int frameCount;

        public SourceSlot(int aSourceId, int aFrameCount) {
            sourceId = aSourceId;
            buffer = new short[aFrameCount];

            if (aSourceId == 2) {
                gain = 0.9f;
            }
        }
    }


    public long computeDelay(long adjustMs)
    {
        timeDelta = 0;
        // Example: an output position of 16000 gives 16000 * 8 / 128 = 1000 ms.
        encodedMs = encodeThread.getOutputPosition() * 1.0 * 8 / 128;
        long totalPcmMs = (long) (sampleCount * 1.0 / 44100.0 * 1000);
        // The first call fixes the offset between PCM time and encoded time. Later calls set
        // timeDelta to how far that offset has moved since then, or leave it 0 if it has not
        // moved.
        if (callCount++ == 0)
            baseTimeMs = totalPcmMs - (long)(encodedMs);
        else if (totalPcmMs - encodedMs > baseTimeMs ||
                totalPcmMs - encodedMs < baseTimeMs) {
            timeDelta = totalPcmMs - (long)(encodedMs) - baseTimeMs;
        }
        // The result is encoded time minus adjustMs minus the frames counted toward the next state
        // report, taken as 44100 Hz; 4410 pending frames subtract 100 ms.
        long elapseProgress = (long)encodedMs - adjustMs - (long) (stateSamples * 1.0 * 1000 / 44100.0);
        return elapseProgress;
    }

    public long setClipTime(long ms)
    {
        LogUtils.info("RecordEngine set clip time %d", ms);

        // Example with stateSamples and timeDelta at 0: ms = 1000 gives 5383.3, remainder 383,
        // which is under 500, so 383*8192/44100 = 71 is subtracted to give 929. ms = 2000 gives
        // remainder 767, so (767-1000)*8192/44100 = -43 is subtracted to give 2043.
        float percent = (float) ms;

        // round the clip position to whole 8192-sample blocks at 44100 Hz
        long clipMs = (long) (percent * 1.0 - (Math.round(percent*44100/8192%1000) < 500 ?
                (Math.round(percent*44100/8192%1000)*
                        8192/44100) :
                (Math.round(percent*44100/8192%1000
                        -1000)*8192/44100)) +
                stateSamples*1.0*1000/44100 - timeDelta);
        encodeThread.requestCut(clipMs);

        // Returns how far the encoder is past the cut point, using the encodedMs from the last
        // computeDelay call.
        return (long)(encodedMs - clipMs);
    }

    public void setEncodeEnabled(boolean enable)
    {
        if(enable)
        {
            encodeThread.cancel();
        }
        else
        {
            encodeThread.requestStop();
        }
    }
}
