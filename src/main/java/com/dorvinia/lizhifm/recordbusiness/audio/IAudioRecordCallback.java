/*
 * Defines the Binder interface through which a recorder reports back to the client that started
 * it: start, stop, a finish carrying a result code, upload id and file path, and a bare error
 * code. Stub decodes incoming transactions and calls the abstract methods the client implements,
 * and Proxy is what the sender holds after asInterface wraps a remote binder. All four calls are
 * sent one-way, so the sender does not wait for the client's handling and gets nothing back from
 * it. Transaction codes run consecutively from FIRST_CALL_TRANSACTION, so a new method needs a new
 * code appended on both sides.
 */
package com.dorvinia.lizhifm.recordbusiness.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioRecordCallback extends IInterface {

    void onRecordStart() throws RemoteException;

    void onRecordStop() throws RemoteException;

    void onRecordFinish(int errorCode, long uploadId, String audioPath) throws RemoteException;

    void onRecordError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IAudioRecordCallback {
        private static final String DESCRIPTOR = "com.dorvinia.lizhifm.recordbusiness.audio.IAudioRecordCallback";

        /**
         * Codes 0 to 3 above FIRST_CALL_TRANSACTION; Proxy and onTransact must use the same value
         * for each method.
         */
        static final int TRANSACTION_onRecordStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onRecordStop = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onRecordFinish = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onRecordError = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same lookup as in IAudioRecord: null stays null, a local Stub is returned directly, and
         * a remote binder is wrapped in a Proxy.
         */
        public static IAudioRecordCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IAudioRecordCallback) {
                return (IAudioRecordCallback)iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, the only case here that writes to
                // reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onRecordStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecordStart();
                    return true;
                }
                case TRANSACTION_onRecordStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecordStop();
                    return true;
                }
                // Reads int, long, string in the order Proxy.onRecordFinish writes them; swapping
                // any two would misread every field after it.
                case TRANSACTION_onRecordFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    long uploadId = data.readLong();
                    String audioPath = data.readString();
                    onRecordFinish(errorCode, uploadId, audioPath);
                    return true;
                }
                case TRANSACTION_onRecordError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    onRecordError(errorCode);
                    return true;
                }
            }
            // Codes not listed here are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAudioRecordCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRecordStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way send with no reply parcel, so this returns without waiting for the
                    // receiving side to handle it.
                    mRemote.transact(TRANSACTION_onRecordStart, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecordStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onRecordStop, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecordFinish(int errorCode, long uploadId, String audioPath) throws RemoteException {
                // Recycled in finally so the pooled Parcel goes back even when transact throws
                // RemoteException.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeLong(uploadId);
                    _data.writeString(audioPath);
                    mRemote.transact(TRANSACTION_onRecordFinish, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecordError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(TRANSACTION_onRecordError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }
    }
}
