/*
 * Forwards mixed PCM blocks from the audio controller into an AAC encoder thread, and passes that
 * encoder's save path, on/off switch, maximum length and bitrate settings through to it. The
 * receiver mode is fixed to VoiceAIMode. The per-source setup and teardown hooks do nothing, so
 * every receiveData call is fed to the encoder whatever its source id. release asks the encoder
 * thread to stop.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomix.AacAiEncodeThread;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AIReceiver implements AudioController.ReceiverAction
{

    private AacAiEncodeThread aiRecorder;
    private AudioController.ReceiverMode mode = AudioController.ReceiverMode.VoiceAIMode;

    public AIReceiver() {
        // The encoder is created together with the receiver, so the setters below can be called
        // before any audio arrives.
        aiRecorder = new AacAiEncodeThread();
    }

    public AudioController.ReceiverMode getReceiverMode(){
        return mode;
    }

    public void setupWithAudioController(int sourceId) {
    }

    public void tearDown(int sourceId) {
    }

    /**
     * nSamples is passed on unchanged, and feedPcm decides how many values of mixedBuf it reads.
     */
    public void receiveData(int nSamples, short[] mixedBuf, int sourceId) {
        if (aiRecorder != null) {
            aiRecorder.feedPcm(mixedBuf, nSamples);
        }
    }

    public void setResource(String aiLocalPath)
    {
        LogUtils.debug("RecorderAIReceiver setResource savePath = " + aiLocalPath);
        if (aiRecorder != null)
        {
            aiRecorder.setSavePath(aiLocalPath);
        }
    }

    public void setRecordAIOn(boolean isOpen)
    {
        LogUtils.debug("RecorderAIReceiver setRecordAIOn isOpen = " + isOpen);
        if (aiRecorder != null)
        {
            aiRecorder.setRecordAIOn(isOpen);
        }
    }

    public void setRecordAIMaxLength(int lengthByS)
    {
        LogUtils.debug("RecorderAIReceiver setRecordAIMaxLength lengthByS = " + lengthByS);
        if (aiRecorder != null)
        {
            aiRecorder.setRecordAIMaxLength(lengthByS);
        }
    }

    public void setRecordAIBitrate(int bitrate, int byteRate)
    {
        LogUtils.debug("RecorderAIReceiver setRecordAIBitrate bitrate = " + byteRate);
        if (aiRecorder != null)
        {
            aiRecorder.setRecordAIFormat(bitrate, byteRate);
        }
    }

    /**
     * This only requests a stop and keeps the encoder field set, so later receiveData calls still
     * reach the same thread object.
     */
    public void release() 
    {
        if (aiRecorder != null)
        {
            aiRecorder.requestStop();
        }
    }
}
