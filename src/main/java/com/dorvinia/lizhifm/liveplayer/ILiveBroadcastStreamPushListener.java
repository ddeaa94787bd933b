package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the live player service (the Java side of its AIDL). The service runs in the
 * app's own process, so a binder handed to asInterface is always the local Stub.
 */
public interface ILiveBroadcastStreamPushListener extends IInterface {

    void onInitSuccess(boolean useQuic) throws RemoteException;

    void onNetworkInterrupt(String reason) throws RemoteException;

    void onNetworkJitter() throws RemoteException;

    void reportData(long channelType, long pushPkgSize, int pushFPS, long pushBitrate) throws RemoteException;

    abstract class Stub extends Binder implements ILiveBroadcastStreamPushListener {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.ILiveBroadcastStreamPushListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a ILiveBroadcastStreamPushListener
         */
        public static ILiveBroadcastStreamPushListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveBroadcastStreamPushListener ? (ILiveBroadcastStreamPushListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
