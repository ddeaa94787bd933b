/*
 * Runs in-place voice processing on mono microphone blocks through a native audio-process engine
 * taken from an AudioFifoFilter. It reuses that filter's object and handle instead of creating its
 * own. Processing is skipped whenever the controller reports mic volume enabled, and release
 * leaves the shared engine untouched.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.recordutilities.JNIAudioProcess;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AudioProcessFilter implements AudioController.FilterAction{

    private JNIAudioProcess audioProcess;
    private long engineHandle;

    private AudioController controller = null;


    public AudioProcessFilter(final AudioController controller,final AudioFifoFilter fiFoFilter) {
        this.controller = controller;

        // Both fields are copied from the fifo filter, so this filter and that one drive the same
        // native engine state.
        audioProcess = fiFoFilter.audioProcess;
        engineHandle = fiFoFilter.engineHandle;

        LogUtils.info("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d",
                audioProcess,
                engineHandle);
    }

    public void renderFilterData(int nSamples, short[] pcmData, short[] musicData) {

    }


    public void renderFilterData(int nSamples, short[] pcmData) {
        if (!controller.getMicVolumeEnabled()) {
            // The boolean argument is true in every record mode except SPEAKERMODE, and the voice
            // type is always the Default ordinal.
            audioProcess.doVoiceProcessing(engineHandle,
                    pcmData,
                    nSamples,
                    controller.recordMode != AudioController.RecordMode.SPEAKERMODE,
                    JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
        }

    }

    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void release() {

    }

}
