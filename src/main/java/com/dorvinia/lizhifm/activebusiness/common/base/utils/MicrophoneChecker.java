/*
 * Probes whether the microphone can record. It opens a 44.1 kHz stereo 16-bit recorder, tries to
 * start it, reads whether it actually entered the recording state, and then releases it before
 * returning.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MicrophoneChecker {

    public static boolean isMicrophoneAvailable(Context context) {
        // This is the smallest buffer the platform accepts for this format, which is enough for a
        // start-and-stop probe.
        int mMinBufferSizeInBytes =
                AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mRecorder = null;
        try {
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufferSizeInBytes);
            mRecorder.startRecording();
            if (mRecorder == null) {
                return false;
            }
        } catch (Exception e) {
            // Any exception while constructing or starting counts as unavailable. A recorder that
            // was created is released here so it does not keep holding the input.
            LogUtils.error(e);
            if (mRecorder != null) {
                mRecorder.release();
            }
            return false;
        }

        boolean isRecording;
        // Starting can return without throwing yet leave the recorder not recording, so this
        // state, not the lack of an exception, decides the result.
        isRecording = mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        // Both branches release the recorder; only a recorder that is recording is stopped first.
        if (isRecording) {
            mRecorder.stop();
            mRecorder.release();
        } else {
            mRecorder.release();
        }
        return isRecording;
    }
}
