/*
 * Binder interface that carries a single call, fireState(int), between processes. A receiver
 * extends the stub and implements fireState; onTransact unpacks transaction 1 and calls it. A
 * sender gets its object from asInterface: a binder in the same process is returned directly, any
 * other is wrapped in Proxy, which packs the int into transaction 1 and waits for the reply. Both
 * sides must use the same code, 1, and the same descriptor token.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told of each change of the network state (0 lost, 1 connected, 5 restored ...).
 */
public interface IOnNetworkChange extends IInterface {
    void fireState(int state) throws RemoteException;

    public abstract static class IOnNetworkChangeStub extends Binder implements IOnNetworkChange {
        static final String DESCRIPTOR = "com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange";

        public IOnNetworkChangeStub() {
            // Registers this object so that queryLocalInterface(DESCRIPTOR) in the same process
            // returns it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process is returned as itself; a remote one is wrapped in a proxy.
         */
        public static IOnNetworkChange asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object of a different interface is also wrapped in a Proxy.
            return iin instanceof IOnNetworkChange ? (IOnNetworkChange) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Checks the token that Proxy writes first; a mismatch throws SecurityException.
                data.enforceInterface(DESCRIPTOR);
                this.fireState(data.readInt());
                // An empty reply with no exception is what lets Proxy's readException return
                // normally.
                reply.writeNoException();
                return true;
            }
            // Answers a request for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOnNetworkChange {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fireState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // Flags 0 make the call synchronous, so this blocks until the remote fireState
                    // returns.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
