/*
 * The binder's startRecord sets up the encoder, microphone and output file, then starts a mic
 * thread and an encode thread that share pcmBuffer and the recording flag. stopRecord and
 * onDestroy both go through stop, which clears the flag, waits for both threads, releases the
 * microphone and reports once to the callback. Because start and stop are synchronized on the
 * service, a stop cannot run halfway through setup. A stop with no recording running does nothing.
 */
package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;
import com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecord;
import com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecordCallback;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bound service that records the microphone to an AAC file for RecordServiceClient: one thread
 * reads the microphone into a PcmBuffer, another encodes it frame by frame into the file. A
 * finished recording is reported with error code -1 (the file is kept) and its length in
 * milliseconds; any other code means it failed.
 */
public class RecordService extends Service {

    static final int RECORD_OK = -1;
    static final int RECORD_FAILED = 1;
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;

    private AudioRecord audioRecord;
    private PcmBuffer pcmBuffer;
    private Thread recordThread;
    private Thread encodeThread;
    /**
     * Both thread loops read this flag. It is set true only after setup succeeds and set false
     * only in stop.
     */
    private volatile boolean recording;
    /**
     * Counts interleaved shorts handed to the encoder. Only the encode thread writes it, and stop
     * reads it after that thread has ended.
     */
    private volatile long encodedSamples;
    private IAudioRecordCallback callback;
    private String audioPath;

    private final IAudioRecord.Stub binder = new IAudioRecord.Stub() {
        @Override
        public void startRecord(long uploadId, String audioPath, IAudioRecordCallback callback) throws RemoteException {
            start(audioPath, callback);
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
        // Ends a running recording as a success when the service goes away. Without a recording it
        // does nothing.
        stop(RECORD_OK);
        super.onDestroy();
    }

    private synchronized void start(String audioPath, IAudioRecordCallback callback) throws RemoteException {
        this.audioPath = audioPath;
        this.callback = callback;
        final JNIAACEncode encoder = new JNIAACEncode();
        int[] param = new int[1];
        final long handle = encoder.init(CHANNELS, SAMPLE_RATE, 128000, param);
        // param[0] is the encoder's input size in bytes, so frame is that size in 16-bit shorts.
        // For example, 8192 bytes gives 4096 shorts, which is 2048 stereo frames.
        final int frame = param[0] / 2;
        final FileOutputStream out;
        try {
            // Room for four encoder frames.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, param[0] * 4);
            audioRecord.startRecording();
            out = new FileOutputStream(audioPath);
        } catch (Exception e) {
            LogUtils.error(e);
            releaseRecorder();
            // Frees the native handle here, because no encode thread will exist to free it.
            encoder.destroy(handle);
            if (callback != null) {
                callback.onRecordError(RECORD_FAILED);
                callback.onRecordFinish(RECORD_FAILED, 0, audioPath);
            }
            // Cleared so that nothing later can report on this failed start.
            this.callback = null;
            return;
        }
        pcmBuffer = new PcmBuffer(frame);
        encodedSamples = 0;
        // Set before the threads start; otherwise both loops would exit at once.
        recording = true;
        recordThread = new Thread("record_service_mic") {
            @Override
            public void run() {
                short[] pcm = new short[frame];
                while (recording) {
                    // Negative AudioRecord error codes are skipped, and the loop keeps reading
                    // until the flag clears.
                    int read = audioRecord.read(pcm, 0, frame);
                    if (read > 0) {
                        pcmBuffer.write(pcm, read);
                    }
                }
            }
        };
        encodeThread = new Thread("record_service_aac") {
            @Override
            public void run() {
                short[] pcm = new short[frame];
                try {
                    while (recording) {
                        if (pcmBuffer.read(pcm, frame, true) > 0) {
                            // While the encoder is still buffering, it returns an empty chunk and
                            // nothing is written.
                            out.write(encoder.encode(handle, pcm, frame));
                            encodedSamples += frame;
                        }
                    }
                } catch (IOException e) {
                    LogUtils.error(e);
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LogUtils.error(e);
                    }
                }
                // The handle is destroyed on this thread after the loop, so it is never freed
                // while an encode call is running.
                encoder.destroy(handle);
            }
        };
        recordThread.start();
        encodeThread.start();
        if (callback != null) {
            callback.onRecordStart();
        }
    }

    private synchronized void stop(int code) {
        // Makes a repeated stop, or the stop from onDestroy after stopRecord, return without
        // reporting again.
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // The mic thread is joined first so that no more PCM is written to the buffer.
            recordThread.join();
            // The encoder may be waiting for a frame that no longer comes.
            while (encodeThread.isAlive()) {
                // Wakes the reader every 20 ms until it sees the cleared flag and exits.
                pcmBuffer.notifyReader();
                encodeThread.join(20);
            }
        } catch (InterruptedException e) {
            LogUtils.error(e);
        }
        // Released only after the mic thread has exited, so read is never called on a released
        // recorder.
        releaseRecorder();
        IAudioRecordCallback cb = callback;
        // Cleared before the calls so that the outcome is reported once.
        callback = null;
        if (cb != null) {
            try {
                cb.onRecordStop();
                // The duration comes from ms = encodedSamples / 2 * 1000 / 44100. For example,
                // 882000 shorts gives 441000 frames, which is 10000 ms; integer division
                // truncates.
                cb.onRecordFinish(code, encodedSamples / CHANNELS * 1000 / SAMPLE_RATE, audioPath);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    private void releaseRecorder() {
        // The null check lets both the failed start and stop call this; a second call does
        // nothing.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
