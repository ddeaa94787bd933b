/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.lizhifm.itnet2;
public interface ITNetNotify extends android.os.IInterface
{
  /** Default implementation for ITNetNotify. */
  public static class Default implements com.dorvinia.lizhifm.itnet2.ITNetNotify
  {
    /**
     * Default does nothing, returns false from onPush and has no binder. It is meant to be
     * registered through setDefaultImpl as the fallback used by Proxy.
     */
    @Override public void doAuth() throws android.os.RemoteException
    {
    }
    @Override public boolean onPush(int cmdId, byte[] buffer) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void onNetState(int netState) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.lizhifm.itnet2.ITNetNotify
  {
    /**
     * Proxy writes this token and onTransact checks it, so both processes must use the same
     * string.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.lizhifm.itnet2.ITNetNotify";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.lizhifm.itnet2.ITNetNotify interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.lizhifm.itnet2.ITNetNotify asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A binder from this process is returned as itself, so calls on it are direct method calls
      // with no parcels.
      if (((iin!=null)&&(iin instanceof com.dorvinia.lizhifm.itnet2.ITNetNotify))) {
        return ((com.dorvinia.lizhifm.itnet2.ITNetNotify)iin);
      }
      return new com.dorvinia.lizhifm.itnet2.ITNetNotify.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_doAuth:
        {
          data.enforceInterface(descriptor);
          this.doAuth();
          reply.writeNoException();
          return true;
        }
        // Reads cmdId and then the byte array, in the order Proxy wrote them. The boolean result
        // is sent back as 1 or 0.
        case TRANSACTION_onPush:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _arg1;
          // Gives null when the sender wrote a null array.
          _arg1 = data.createByteArray();
          boolean _result = this.onPush(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_onNetState:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onNetState(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.dorvinia.lizhifm.itnet2.ITNetNotify
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void doAuth() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // transact returns false when the other side did not handle the code. Only then, and
          // only if a default is set, is the call sent to the default instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_doAuth, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().doAuth();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean onPush(int cmdId, byte[] buffer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cmdId);
          _data.writeByteArray(buffer);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPush, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The default's result is returned and the reply parcel is never read.
            return getDefaultImpl().onPush(cmdId, buffer);
          }
          _reply.readException();
          // Any nonzero int is read as true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onNetState(int netState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(netState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onNetState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onNetState(netState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Shared by every Proxy in the process; it is set once through setDefaultImpl.
       */
      public static com.dorvinia.lizhifm.itnet2.ITNetNotify sDefaultImpl;
    }
    /**
     * Codes are assigned from FIRST_CALL_TRANSACTION in the order the methods are declared. Both
     * sides must agree on them, or calls reach the wrong case.
     */
    static final int TRANSACTION_doAuth = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPush = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onNetState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.dorvinia.lizhifm.itnet2.ITNetNotify impl) {
      // Only the first non-null implementation is kept; later calls change nothing and return
      // false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.dorvinia.lizhifm.itnet2.ITNetNotify getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void doAuth() throws android.os.RemoteException;
  public boolean onPush(int cmdId, byte[] buffer) throws android.os.RemoteException;
  public void onNetState(int netState) throws android.os.RemoteException;
}
