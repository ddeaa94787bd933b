/*
 * Wraps a native JNIAudioASMR engine as a mono-to-stereo filter. The constructor creates the
 * engine and keeps its handle, and the setters forward direction and distance to it.
 * renderFilterData either runs the engine or, when the filter is disabled or released, copies each
 * mono sample to both channels.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.liveutilities.JNIAudioASMR;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AsmrFilter implements AudioController.FilterAction {

    private JNIAudioASMR asmrEngine = null;
    private long engineHandle = 0;
    private boolean enabled = false;

    public AsmrFilter(int sampleRate) {
        LogUtils.info("AsmrFilter init !");
        if (asmrEngine == null) {
            asmrEngine = new JNIAudioASMR();
            engineHandle = asmrEngine.init(sampleRate);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDirection(int direction) {
        LogUtils.info("AsmrFilter diraction = " + direction);

        if (asmrEngine != null) {
            asmrEngine.setDiraction(engineHandle, direction);
        }
    }

    public void setDistance(float distance) {
        LogUtils.info("AsmrFilter distance = " + distance);
        // Clamps to 0..1.5 before passing it on, e.g. 2.0 becomes 1.5 and -0.3 becomes 0.
        distance = distance > 1.5f ? 1.5f : distance < 0f ? 0f : distance;
        if (asmrEngine != null) {
            asmrEngine.setDistance(engineHandle, distance);
        }
    }


    @Override
    public void renderFilterData(int sessionId, short[] monoAudioData, short[] audioData2Stereo) {
        if (enabled && asmrEngine != null) {//立体声
            asmrEngine.process(engineHandle, monoAudioData, sessionId, audioData2Stereo);
        } else {
            monoToStereo(monoAudioData, audioData2Stereo, sessionId);//转换单声道到立体声
        }

    }

    @Override
    public void renderFilterData(int sessionId, short[] audioData) {
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2STEREO;
    }

    public void release() {
        LogUtils.info("AsmrFilter release !");
        if (asmrEngine != null) {
            asmrEngine.release(engineHandle);
            // With the engine gone, renderFilterData falls back to the plain mono-to-stereo copy.
            asmrEngine = null;
        }
    }

    /**
     * 单声道转换为双声道
     *
     * @param monoData
     * @param stereoAudio
     * @param sessionId
     */
    private void monoToStereo(short[] monoData, short[] stereoAudio, int sessionId) {
        int j = 0;
        for (int i = 0; i < sessionId; i++) {
            stereoAudio[j++] = monoData[i];
            stereoAudio[j++] = monoData[i];
        }
    }
}
