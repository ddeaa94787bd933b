/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.lizhifm.itnet2;
/**
 * Defines the cross-process callback object that a caller hands to ITNetService.send, letting the
 * service pull data for a task and push results back, keyed by an int taskId. Through it the
 * service can read a Bundle of properties, ask for a request's bytes with req2Buf, hand response
 * bytes to buf2Resp, and report the end of a task with an error type and code. Proxy, Stub and
 * Default follow the same pattern as ITNetService: token first, fixed codes, arguments read in the
 * order written, and a registered fallback used only when a code goes unhandled.
 */
public interface ITNetTaskWrapper extends android.os.IInterface
{
  /** Default implementation for ITNetTaskWrapper. */
  public static class Default implements com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper
  {
    @Override public android.os.Bundle getProperties() throws android.os.RemoteException
    {
      // Null is a valid answer. The Stub encodes it as a 0 flag with no Bundle following.
      return null;
    }
    @Override public byte[] req2Buf(int taskId) throws android.os.RemoteException
    {
      // Returns null. Over Binder, a null array is written with a negative length that
      // createByteArray turns back into null.
      return null;
    }
    @Override public int buf2Resp(int taskId, byte[] buf, int offset, int length) throws android.os.RemoteException
    {
      // Returns 0 without reading buf, offset or length.
      return 0;
    }
    @Override public void onTaskEnd(int taskId, int errType, int errCode) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper
  {
    /**
     * This token differs from ITNetService's, so a Parcel sent to the wrong interface fails
     * enforceInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns the caller's own Stub when the wrapper was created in this process, so the service
      // then calls it directly with no parcelling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper))) {
        return ((com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper)iin);
      }
      return new com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper.Stub.Proxy(obj);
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
        case TRANSACTION_getProperties:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _result = this.getProperties();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            // Preceded by 1 so the Proxy knows contents follow. PARCELABLE_WRITE_RETURN_VALUE
            // marks the Bundle as a return value.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_req2Buf:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _result = this.req2Buf(_arg0);
          reply.writeNoException();
          // writeByteArray also accepts null, writing a length that the Proxy's createByteArray
          // reads back as null.
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_buf2Resp:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _arg1;
          // The whole array is received. offset and length arrive as separate ints and are passed
          // unchanged to buf2Resp alongside it. Example: a 100-byte buf with offset 10 and length
          // 20 arrives as all 100 bytes plus the values 10 and 20.
          _arg1 = data.createByteArray();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _result = this.buf2Resp(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_onTaskEnd:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          // errType and errCode are passed on as raw ints, in the order taskId, errType, errCode.
          this.onTaskEnd(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper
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
      @Override public android.os.Bundle getProperties() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getProperties, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // A fallback's Bundle is returned as is. Otherwise the reply must hold the marker,
            // then the 1 or 0 flag, then any Bundle.
            return getDefaultImpl().getProperties();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public byte[] req2Buf(int taskId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(taskId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_req2Buf, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().req2Buf(taskId);
          }
          _reply.readException();
          // Rebuilds the array from the reply, giving null when the Stub wrote null.
          _result = _reply.createByteArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int buf2Resp(int taskId, byte[] buf, int offset, int length) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(taskId);
          // Sends all of buf regardless of offset and length, so a large buffer is sent in full
          // even when length is small.
          _data.writeByteArray(buf);
          _data.writeInt(offset);
          _data.writeInt(length);
          boolean _status = mRemote.transact(Stub.TRANSACTION_buf2Resp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback receives the original array and values, not parcelled forms.
            return getDefaultImpl().buf2Resp(taskId, buf, offset, length);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onTaskEnd(int taskId, int errType, int errCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(taskId);
          _data.writeInt(errType);
          _data.writeInt(errCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTaskEnd, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTaskEnd(taskId, errType, errCode);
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
       * Fallback shared by every ITNetTaskWrapper Proxy. It is set only through setDefaultImpl.
       */
      public static com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper sDefaultImpl;
    }
    /**
     * Codes run from +0 to +3 in method order. They overlap ITNetService's first four codes; each
     * Stub keeps them apart by dispatching through its own switch and checking its own token.
     */
    static final int TRANSACTION_getProperties = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_req2Buf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_buf2Resp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onTaskEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    /**
     * Same first-non-null-wins rule as ITNetService.Stub.setDefaultImpl.
     */
    public static boolean setDefaultImpl(com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * A caller implements these methods by extending this Stub before passing the object to
   * ITNetService.send.
   */
  public android.os.Bundle getProperties() throws android.os.RemoteException;
  public byte[] req2Buf(int taskId) throws android.os.RemoteException;
  public int buf2Resp(int taskId, byte[] buf, int offset, int length) throws android.os.RemoteException;
  public void onTaskEnd(int taskId, int errType, int errCode) throws android.os.RemoteException;
}
