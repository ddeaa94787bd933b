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
public interface IEventHandler extends IInterface {

    void fireEvent(int eventId, long liveId, String url, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IEventHandler {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.liveplayer.IEventHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local implementation behind the binder, or null for a null binder or one
         * that is not a IEventHandler
         */
        public static IEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEventHandler ? (IEventHandler) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
