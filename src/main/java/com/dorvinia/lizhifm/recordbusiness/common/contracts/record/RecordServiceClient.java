/*
 * Binds to RecordService from inside the app and drives one recording at a time through the
 * IAudioRecord interface. The constructor starts binding right away. If startAudio is called
 * before the connection arrives, it stores the id and path and sets pendingStart, and
 * onServiceConnected then issues the deferred startRecord. The flags serviceBound, binding,
 * pendingStart and recording are shared between the caller and the connection callbacks. Each
 * RecordCallback relays service events to the listener, and binder death is routed into the same
 * reset that a disconnect performs.
 */
package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.common.base.listeners.record.AudioRecordListener;
import com.dorvinia.lizhifm.common.base.listeners.record.IAudioRecordClient;
import com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecord;
import com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecordCallback;

import java.io.File;

public class RecordServiceClient implements IAudioRecordClient {

    private Context context;
    /**
     * Per instance, so each client tracks its own binding.
     */
    private volatile boolean serviceBound;
    /**
     * Set while a bindService request is outstanding, so repeated calls to bindRecordService do
     * not stack up bind requests; it is cleared on connect or disconnect.
     */
    private boolean binding;
    private boolean pendingStart;
    private boolean recording;
    private long recordId;
    private String filePath;
    private AudioRecordListener listener;
    private IAudioRecord recordService;
    /**
     * On binder death this unlinks itself and calls onServiceDisconnected(null) directly, so every
     * flag is reset as it would be on a normal disconnect. If recordService is already null, a
     * reset has already happened and nothing is done.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (recordService != null) {
                recordService.asBinder().unlinkToDeath(deathRecipient, 0);
                serviceConnection.onServiceDisconnected(null);
            }
        }
    };

    public RecordServiceClient(Context context, AudioRecordListener listener) {
        this.context = context;
        this.recording = false;
        this.pendingStart = false;
        this.binding = false;
        this.listener = listener;

        bindRecordService(context);
    }

    @Override
    public void bindRecordService(Context context) {
        // For example, the constructor sets binding to true. A startAudio issued before the
        // connection arrives then calls this method again, and the call does nothing.
        if (!serviceBound && !binding) {
            binding = true;
            Intent intent = new Intent(context, RecordService.class);

            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void unbindRecordService(Context context) {
        if (serviceBound) {
            // Only serviceBound is cleared here, but startAudio and stopAudio both check it, so
            // afterwards they treat the client as unbound even though recordService still holds a
            // reference.
            context.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public boolean startAudio(long recordId, String filePath) {
        // Returns false when a recording is already running or the start call fails; returns true
        // even when the start is deferred until the service connects.
        if (recording) {
            return false;
        }

        // These are stored so that a deferred start can use them. A second startAudio issued
        // before the connection arrives passes the recording check and overwrites them, so only
        // the last id and path are started.
        this.recordId = recordId;
        this.filePath = filePath;
        if (recordService == null || !serviceBound) {
            pendingStart = true;
            bindRecordService(context);
        } else {
            try {
                // recording is cleared by onRecordFinish, a disconnect or a failed start call.
                recording = true;
                pendingStart = false;
                recordService.startRecord(this.recordId, this.filePath, new RecordCallback());
            } catch (RemoteException e) {
                e.printStackTrace();
                recording = false;
                return false;
            }
        }

        return true;
    }

    @Override
    public void stopAudio() {
        // While the client is unbound this does nothing, and pendingStart is left as it is.
        if (recordService != null && serviceBound) {
            try {
                recordService.stopRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                // Linking happens before the flags are set so that binder death can reset them. If
                // linking fails, the error is only logged and the connection still proceeds.
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            recordService = IAudioRecord.Stub.asInterface(service);

            serviceBound = true;
            binding = false;
            // This carries out the start that startAudio deferred. A failure here only clears
            // recording, because no caller is waiting for a return value.
            if (pendingStart) {
                try {
                    recording = true;
                    pendingStart = false;
                    recordService.startRecord(RecordServiceClient.this.recordId, RecordServiceClient.this.filePath, new RecordCallback());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    recording = false;
                }
            }
        }

        // Resetting every flag lets the next startAudio see recordService as null, which sets
        // pendingStart and rebinds, because binding is false again.
        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
            binding = false;
            recordService = null;
            recording = false;
            pendingStart = false;
        }
    };

    /**
     * A new instance is passed with each startRecord call, and all of its callbacks go to the
     * single listener given to the constructor.
     */
    private class RecordCallback extends IAudioRecordCallback.Stub {

        @Override
        public void onRecordStart() throws RemoteException {
            if (listener != null) {
                listener.onRecordStart();
            }
        }

        @Override
        public void onRecordStop() throws RemoteException {
            if (listener != null) {
                listener.onRecordStop();
            }
        }

        @Override
        public void onRecordFinish(int errorCode, long recordID, String audioPath) throws RemoteException {
            // Clearing this flag is what allows the next startAudio to proceed.
            recording = false;
            // the recorded file is discarded for any code other than -1
            if (errorCode != -1 && audioPath != null && audioPath.length() > 0) {
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
            }

            // The listener is still given audioPath for non-(-1) codes, even after the file at
            // that path has been deleted.
            if (listener != null) {
                listener.onRecordFinish(errorCode, recordID, audioPath);
            }
        }

        @Override
        public void onRecordError(int errorCode) throws RemoteException {
            if (listener != null) {
                listener.onRecordError(errorCode);
            }
        }
    }
}
