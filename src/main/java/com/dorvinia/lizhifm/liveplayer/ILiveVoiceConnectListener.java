package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;

/**
 * Binder interface of the live player service (the Java side of its AIDL). The service runs in the
 * app's own process, so a binder handed to asInterface is always the local Stub.
 */
public interface ILiveVoiceConnectListener extends IInterface {

    void onAudioVolumeIndication(AudioSpeakerInfo[] infos, int vmixedVolume) throws RemoteException;

    void onConnectionInterrupt() throws RemoteException;

    void onEngineChannelError(int error) throws RemoteException;

    void onJoinChannelSuccess(int uid) throws RemoteException;

    void onOtherJoinChannelSuccess(int uid) throws RemoteException;

    void onOtherUserOffline(int offlineUid) throws RemoteException;

    void onRecordPermissionProhibited() throws RemoteException;

    void onUsbRecording() throws RemoteException;

    abstract class Stub extends Binder implements ILiveVoiceConnectListener {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.ILiveVoiceConnectListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a ILiveVoiceConnectListener
         */
        public static ILiveVoiceConnectListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveVoiceConnectListener ? (ILiveVoiceConnectListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
