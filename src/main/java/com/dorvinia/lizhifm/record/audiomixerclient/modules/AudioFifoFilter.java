/*
 * Wraps a native JNIAudioProcess engine as a mono-to-mono filter driven by an AudioController.
 * Each call into the engine passes its handle and a mic flag computed from the controller's
 * current state: 0 when the controller is in SPEAKERMODE with mic volume disabled, otherwise 1.
 * setVolume and renderFilterData also pass effectsEnabled. The fade and FIFO methods save, copy
 * and recover engine state through that handle, and destroy ends it.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.recordutilities.JNIAudioProcess;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.utilities.EngineParameters;

public class AudioFifoFilter implements AudioController.FilterAction {

    public JNIAudioProcess audioProcess;
    public long engineHandle;
    private AudioController controller = null;
    private static final boolean PLAN_C = false;

    public AudioFifoFilter(AudioController controller, float musicVolumeRatio) {
        this.controller = controller;
        audioProcess = new JNIAudioProcess();
        audioProcess.setListener(controller.listener);
        // The controller's listener is handed to the engine before init. The values passed are
        // fixed numbers, the headset and non-headset volumes from EngineParameters, and the mic
        // flag as a boolean.
        engineHandle = audioProcess.init(44100,
                2,
                4096,
                musicVolumeRatio,
                EngineParameters.nonHeadsetVolume,
                EngineParameters.headsetVolume,
                !(controller.recordMode == AudioController.RecordMode.SPEAKERMODE && !controller.getMicVolumeEnabled()),
                PLAN_C);
        LogUtils.info("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d", audioProcess, engineHandle);
    }

    public void setVolume(float musicVolume) {
        LogUtils.info(
                "RecordEngine setVolume %f", musicVolume);
        // Does nothing after destroy() or without a controller.
        if (audioProcess != null && controller != null) {
            audioProcess.setMusicVolume(engineHandle, musicVolume,
                    !(controller.recordMode == AudioController.RecordMode.SPEAKERMODE && !controller.getMicVolumeEnabled()) ? 1 : 0,
                    controller.effectsEnabled);

        }
    }

    /**
     * 获取耳机音量变化并通知监听器
     */
    public void updateHeadsetVolume() {
        // Reads the engine's headset volume change and reports it to the controller listener, with
        // 0 as the second value.
        float vol = audioProcess.getHeadsetChangeVolume(engineHandle,
                (controller.recordMode == AudioController.RecordMode.SPEAKERMODE && !controller.getMicVolumeEnabled()) ? 0 : 1);
        if (controller.listener != null) {
            controller.listener.onVolumeChanged(vol, 0);
        }
    }

    /**
     * 保存fade状态
     *
     * @return 引擎句柄
     */
    public long saveFifoState() {
        // Saves the fade state inside the native engine and returns this filter's own handle.
        audioProcess.fadeStSave(engineHandle);
        return engineHandle;
    }

    /**
     * 复制状态
     *
     * @param fadeInstance FadeInfo实例
     */
    public void resetFifoStatus(long fadeInstance, int numBlocks) {
        LogUtils.info("RecordEngine resetFifoStatus");
        // Copies fade state from the engine handle fadeInstance into this one, passing numBlocks
        // through.
        audioProcess.fadeStCopy(engineHandle, fadeInstance, numBlocks);
    }

    public void recoverFifoState(float mediaDuration, boolean needStopFadeSt) {
        LogUtils.info("RecordEngine recoverFifoState");
        audioProcess.recFiFoStatus(engineHandle, mediaDuration, needStopFadeSt,
                !(controller.recordMode == AudioController.RecordMode.SPEAKERMODE && !controller.getMicVolumeEnabled()) ? 1 : 0);
    }

    @Override
    public void renderFilterData(int sessionId, short[] monoAudioData, short[] audioData2Stereo) {

    }

    @Override
    public void renderFilterData(int sessionId, short[] audioData) {
        // Passes sessionId * 2 as the length, e.g. 2048 gives 4096.
        audioProcess.doProcessing(engineHandle, audioData,
                sessionId * 2,
                (controller.recordMode == AudioController.RecordMode.SPEAKERMODE && !controller.getMicVolumeEnabled()) ? 0 : 1,
                controller.effectsEnabled);
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void destroy() {
        if (audioProcess != null) {
            audioProcess.destroy(engineHandle, (controller.recordMode == AudioController.RecordMode.SPEAKERMODE && !controller.getMicVolumeEnabled()) ? 0 : 1);
            // After this only setVolume and destroy may still be called, as the other methods use
            // audioProcess without checking it.
            audioProcess = null;
        }
    }
}
