package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder form of a watcher of the connection pool given to the dispatcher.
 */
public interface IConnPoolMoniter extends IInterface {

    public abstract static class IConnPoolMoniterStub extends Binder implements IConnPoolMoniter {
        static final String DESCRIPTOR = "com.dorvinia.lizhifm.itnet.services.coreservices.IConnPoolMoniter";

        public IConnPoolMoniterStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process; null for a null or foreign binder.
         */
        public static IConnPoolMoniter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IConnPoolMoniter ? (IConnPoolMoniter) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
