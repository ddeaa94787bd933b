package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder form of the account info handed to the dispatcher.
 */
public interface IAccInfo extends IInterface {

    public abstract static class Stub extends Binder implements IAccInfo {
        static final String DESCRIPTOR = "com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process; null for a null or foreign binder.
         */
        public static IAccInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAccInfo ? (IAccInfo) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
