package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastStreamPushModule;

/**
 * Binder interface of the live player service (the Java side of its AIDL). The service runs in the
 * app's own process, so a binder handed to asInterface is always the local Stub.
 */
public interface ILiveBroadcastFileSaveListener extends IInterface {

    void onWriteError(String fileName, long errorCode) throws RemoteException;

    void onWriteFinished(String fileName, LiveBroadcastStreamPushModule.AudioInfo audioInfo) throws RemoteException;

    void onWriteLenMAX(String path, LiveBroadcastStreamPushModule.AudioInfo audioInfo) throws RemoteException;

    void onWriteLenMAXComing(String fileName, LiveBroadcastStreamPushModule.AudioInfo audioInfo) throws RemoteException;

    abstract class Stub extends Binder implements ILiveBroadcastFileSaveListener {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.ILiveBroadcastFileSaveListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a ILiveBroadcastFileSaveListener
         */
        public static ILiveBroadcastFileSaveListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveBroadcastFileSaveListener ? (ILiveBroadcastFileSaveListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
