package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the live player service (the Java side of its AIDL). The service runs in the
 * app's own process, so a binder handed to asInterface is always the local Stub.
 */
public interface ILiveBroadcastAudioListener extends IInterface {

    void onAudioVolumeChanged(float volume) throws RemoteException;

    void onEffectPlayFinished() throws RemoteException;

    void onMusicPlayFinished() throws RemoteException;

    void onUpdataMusicPosition(long position) throws RemoteException;

    abstract class Stub extends Binder implements ILiveBroadcastAudioListener {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.ILiveBroadcastAudioListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a ILiveBroadcastAudioListener
         */
        public static ILiveBroadcastAudioListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveBroadcastAudioListener ? (ILiveBroadcastAudioListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
