package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the live player service (the Java side of its AIDL). The service runs in the
 * app's own process, so a binder handed to asInterface is always the local Stub.
 */
public interface ILivePlayer extends IInterface {

    void clearReportData() throws RemoteException;

    void destroy() throws RemoteException;

    long getLiveId() throws RemoteException;

    Bundle getReportData() throws RemoteException;

    int getState() throws RemoteException;

    String getUrl() throws RemoteException;

    void pause() throws RemoteException;

    void playStream(long liveId, String url, boolean forcePlay) throws RemoteException;

    void release() throws RemoteException;

    void setEventHandler(IEventHandler eventHandler) throws RemoteException;

    void setNetWorkState(boolean connect) throws RemoteException;

    void showOrHideLiveNotification(int state) throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements ILivePlayer {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.ILivePlayer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a ILivePlayer
         */
        public static ILivePlayer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILivePlayer ? (ILivePlayer) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
