package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecord;
import com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecordCallback;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Bound service that records the microphone to an AAC file for RecordServiceClient. A finished
 * recording is reported with error code -1 (the file is kept); any other code means it failed.
 */
public class RecordService extends Service {

    static final int RECORD_OK = -1;
    static final int RECORD_FAILED = 1;

    private MediaRecorder recorder;
    private IAudioRecordCallback callback;
    private long uploadId;
    private String audioPath;

    private final IAudioRecord.Stub binder = new IAudioRecord.Stub() {
        @Override
        public void startRecord(long uploadId, String audioPath, IAudioRecordCallback callback) throws RemoteException {
            start(uploadId, audioPath, callback);
        }

        @Override
        public void stopRecord() throws RemoteException {
            stop(RECORD_OK);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop(RECORD_OK);
        super.onDestroy();
    }

    private synchronized void start(long uploadId, String audioPath, IAudioRecordCallback callback) throws RemoteException {
        this.uploadId = uploadId;
        this.audioPath = audioPath;
        this.callback = callback;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils.error(e);
            releaseRecorder();
            if (callback != null) {
                callback.onRecordError(RECORD_FAILED);
                callback.onRecordFinish(RECORD_FAILED, uploadId, audioPath);
            }
            this.callback = null;
            return;
        }
        if (callback != null) {
            callback.onRecordStart();
        }
    }

    private synchronized void stop(int code) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was recorded
            code = RECORD_FAILED;
        }
        releaseRecorder();
        IAudioRecordCallback cb = callback;
        callback = null;
        if (cb != null) {
            try {
                cb.onRecordStop();
                cb.onRecordFinish(code, uploadId, audioPath);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
