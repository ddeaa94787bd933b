/*
 * Defines a Binder interface for starting and stopping a recording across process boundaries,
 * written in the same shape as AIDL output. Stub is the receiving side: it unpacks each
 * transaction code and calls the matching abstract method, while Proxy is the sending side and
 * packs the arguments into a Parcel. Both calls are one-way, so the caller gets no reply and
 * learns results only through the IAudioRecordCallback passed to startRecord. The write order in
 * Proxy and the read order in onTransact must stay identical.
 */
package com.dorvinia.lizhifm.recordbusiness.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioRecord extends IInterface {

    void startRecord(long uploadId, String audioPath, IAudioRecordCallback callback) throws RemoteException;

    void stopRecord() throws RemoteException;


    abstract class Stub extends Binder implements IAudioRecord {

        /**
         * Interface token written by Proxy and checked by enforceInterface in onTransact; both
         * ends must share this exact string.
         */
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecord";

        static final int TRANSACTION_startRecord = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopRecord = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub object itself when the binder lives in this
         * process (calls are then plain Java calls), and otherwise a Proxy that sends
         * transactions.
         */
        public static IAudioRecord asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IAudioRecord) {
                return (IAudioRecord)iInterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads long, string, then binder, matching the order Proxy writes them; a null
                // callback arrives as a null binder and asInterface turns it back into null.
                case TRANSACTION_startRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    long uploadId = data.readLong();
                    String audioPath = data.readString();
                    IAudioRecordCallback callback = IAudioRecordCallback.Stub.asInterface(data.readStrongBinder());
                    startRecord(uploadId, audioPath, callback);
                    return true;
                }
                case TRANSACTION_stopRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    stopRecord();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAudioRecord {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startRecord(long uploadId, String audioPath, IAudioRecordCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uploadId);
                    _data.writeString(audioPath);
                    // A null callback is sent as a null binder instead of being dereferenced.
                    IBinder cbBinder = null;
                    if (callback != null) {
                        cbBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(cbBinder);
                    // FLAG_ONEWAY with a null reply parcel: transact returns without waiting for
                    // the remote startRecord to run.
                    mRemote.transact(TRANSACTION_startRecord, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopRecord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopRecord, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }
    }
}
