/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.lizhifm.itnet2;
/**
 * Defines a cross-process contract through which one process drives a network service in another:
 * enabling network types, passing configuration strings, reading the network type, submitting and
 * cancelling tasks, and registering notification callbacks. A Proxy packs each call into a Parcel
 * headed by the interface token and sends it under a fixed transaction code. Stub.onTransact
 * unpacks it in the same order, calls the concrete method, and writes back an exception marker and
 * any result. Default is a do-nothing fallback that the Proxy uses only when the remote side does
 * not handle a code and a fallback was registered.
 */
public interface ITNetService extends android.os.IInterface
{
  /** Default implementation for ITNetService. */
  public static class Default implements com.dorvinia.lizhifm.itnet2.ITNetService
  {
    /**
     * Does nothing. Every void method of Default ignores its arguments, so a call routed here
     * through the Proxy fallback has no effect.
     */
    @Override public void enableNetTypes(java.lang.String netTypes) throws android.os.RemoteException
    {
    }
    @Override public void setAppConfig(java.lang.String extendJson) throws android.os.RemoteException
    {
    }
    @Override public void updateNetConf(java.lang.String netConf) throws android.os.RemoteException
    {
    }
    @Override public void dnsExpired() throws android.os.RemoteException
    {
    }
    @Override public int getNetType() throws android.os.RemoteException
    {
      // Always 0, so a caller cannot tell a fallback reply from a real reply of type 0.
      return 0;
    }
    @Override public void wakeLock(long millsecond) throws android.os.RemoteException
    {
    }
    @Override public int send(com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper wrapper, android.os.Bundle options) throws android.os.RemoteException
    {
      // Returns 0 as the task result without submitting anything.
      return 0;
    }
    @Override public void cancel(int taskId) throws android.os.RemoteException
    {
    }
    @Override public void activateNet(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public void reset() throws android.os.RemoteException
    {
    }
    @Override public void registerNetNotify(com.dorvinia.lizhifm.itnet2.ITNetNotify notify) throws android.os.RemoteException
    {
    }
    @Override public void unregisterNetNotify(com.dorvinia.lizhifm.itnet2.ITNetNotify notify) throws android.os.RemoteException
    {
    }
    @Override public void setAuthStatus(int authed) throws android.os.RemoteException
    {
    }
    @Override public void onForeground(boolean isForeground) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default is backed by no Binder object, so one passed where a Binder is written goes across
      // as null.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.lizhifm.itnet2.ITNetService
  {
    /**
     * The interface token is written first into every request and checked by enforceInterface on
     * receipt. It also keys the local lookup in asInterface, so it must be identical on both ends.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.lizhifm.itnet2.ITNetService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface on the same Binder returns
      // it directly and asInterface can skip the Proxy inside one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.lizhifm.itnet2.ITNetService interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.lizhifm.itnet2.ITNetService asInterface(android.os.IBinder obj)
    {
      // A null Binder gives a null service rather than a Proxy wrapping null.
      if ((obj==null)) {
        return null;
      }
      // This is non-null only when obj is a Stub living in this process. For a Binder from another
      // process it returns null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.lizhifm.itnet2.ITNetService))) {
        return ((com.dorvinia.lizhifm.itnet2.ITNetService)iin);
      }
      // In the remote case, every call on the returned Proxy is marshalled through obj.transact.
      return new com.dorvinia.lizhifm.itnet2.ITNetService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches an incoming call by code. For each known method it checks the token, reads the
     * arguments in the exact order the Proxy wrote them, runs the method, then writes a
     * no-exception marker followed by any return value. Returning true tells Binder the code was
     * handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a descriptor query by writing DESCRIPTOR. This case reads nothing from data.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_enableNetTypes:
        {
          // Throws if the caller's token differs from DESCRIPTOR, so a Parcel meant for another
          // interface is rejected before any argument is read.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.enableNetTypes(_arg0);
          // The Proxy's readException consumes this marker before reading any result, so in every
          // case it must come before the result.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAppConfig:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setAppConfig(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_updateNetConf:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.updateNetConf(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dnsExpired:
        {
          data.enforceInterface(descriptor);
          this.dnsExpired();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getNetType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getNetType();
          reply.writeNoException();
          // The result follows the marker, matching the Proxy's readException then readInt.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_wakeLock:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          // Read as a long, matching writeLong on the Proxy side. Reading an int here would shift
          // every later value.
          _arg0 = data.readLong();
          this.wakeLock(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_send:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper _arg0;
          // The caller's wrapper arrives as a Binder. asInterface turns it into an
          // ITNetTaskWrapper, which is a Proxy back to the caller's process when remote, so the
          // service can call into it later. A null Binder gives a null wrapper.
          _arg0 = com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper.Stub.asInterface(data.readStrongBinder());
          android.os.Bundle _arg1;
          // Nullable Bundle: a leading int of 0 means null, and any other value means the Bundle's
          // contents follow. Example: the Proxy writes 1 then the Bundle for a non-null options,
          // or only 0 for null.
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _result = this.send(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_cancel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.cancel(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_activateNet:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // Booleans travel as ints. Any nonzero value reads as true, though the Proxy writes only
          // 1 or 0.
          _arg0 = (0!=data.readInt());
          this.activateNet(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reset:
        {
          data.enforceInterface(descriptor);
          this.reset();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerNetNotify:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.lizhifm.itnet2.ITNetNotify _arg0;
          // Converted back through ITNetNotify.Stub.asInterface, so the service gets either a
          // local object or a Proxy to the caller's callback. A null Binder gives null.
          _arg0 = com.dorvinia.lizhifm.itnet2.ITNetNotify.Stub.asInterface(data.readStrongBinder());
          this.registerNetNotify(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterNetNotify:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.lizhifm.itnet2.ITNetNotify _arg0;
          // Converted the same way as in registerNetNotify, so both calls receive the notify
          // object through ITNetNotify.Stub.asInterface.
          _arg0 = com.dorvinia.lizhifm.itnet2.ITNetNotify.Stub.asInterface(data.readStrongBinder());
          this.unregisterNetNotify(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAuthStatus:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.setAuthStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onForeground:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onForeground(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed go to Binder's own handling, which returns false for codes it does
          // not know. The Proxy sees this as a false status from transact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side of the service. It holds another process's Binder and turns each method call
     * into a blocking transact using one request Parcel and one reply Parcel.
     */
    private static class Proxy implements com.dorvinia.lizhifm.itnet2.ITNetService
    {
      /**
       * The remote Binder that every call is sent through. It is set once, in the constructor.
       */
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
        // Returns the same token the Stub checks, without a remote call.
        return DESCRIPTOR;
      }
      @Override public void enableNetTypes(java.lang.String netTypes) throws android.os.RemoteException
      {
        // Request and reply Parcels come from a shared pool and must be recycled exactly once. The
        // finally block does this even when transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token must be written first, because the Stub's enforceInterface reads it before
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(netTypes);
          // Flags of 0 make this a two-way call: the thread blocks until the remote side has
          // filled _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_enableNetTypes, _data, _reply, 0);
          // A false status means the remote side did not handle this code. If a fallback was
          // registered through setDefaultImpl, the call is replayed on it locally and the reply is
          // ignored.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().enableNetTypes(netTypes);
            return;
          }
          // Rethrows an exception reported by the remote side. On success it just consumes the
          // no-exception marker.
          _reply.readException();
        }
        finally {
          // Both Parcels are recycled on every path, including the early return to the fallback.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAppConfig(java.lang.String extendJson) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(extendJson);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAppConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAppConfig(extendJson);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void updateNetConf(java.lang.String netConf) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(netConf);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateNetConf, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().updateNetConf(netConf);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dnsExpired() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dnsExpired, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dnsExpired();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getNetType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        // Declared outside try so it can be returned after the finally block has recycled the
        // reply.
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getNetType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback's value is returned directly, and the finally block still recycles both
            // Parcels.
            return getDefaultImpl().getNetType();
          }
          _reply.readException();
          // Read after readException, matching the Stub's order of marker then result.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void wakeLock(long millsecond) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written as a long so the full millisecond value is sent. The Stub reads it with
          // readLong.
          _data.writeLong(millsecond);
          boolean _status = mRemote.transact(Stub.TRANSACTION_wakeLock, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().wakeLock(millsecond);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int send(com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper wrapper, android.os.Bundle options) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The wrapper travels as its Binder, or as null when wrapper is null. A Stub-based
          // wrapper crosses as a live object the service can call back; a Proxy-based one crosses
          // as the Binder it already wraps.
          _data.writeStrongBinder((((wrapper!=null))?(wrapper.asBinder()):(null)));
          // Presence flag for the nullable Bundle: 1 followed by the Bundle's contents for a
          // value, or 0 alone for null. The Stub mirrors this with its readInt check.
          if ((options!=null)) {
            _data.writeInt(1);
            options.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // In the fallback case, wrapper and options are passed as the original objects, not as
            // parcelled forms.
            return getDefaultImpl().send(wrapper, options);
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
      @Override public void cancel(int taskId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(taskId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().cancel(taskId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void activateNet(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The boolean is encoded as 1 or 0 because it is written with writeInt. The Stub treats
          // any nonzero value as true.
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_activateNet, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().activateNet(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void reset() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().reset();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerNetNotify(com.dorvinia.lizhifm.itnet2.ITNetNotify notify) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sent as a Binder so the service can later call back into this process. A null notify
          // is sent as null.
          _data.writeStrongBinder((((notify!=null))?(notify.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerNetNotify, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerNetNotify(notify);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterNetNotify(com.dorvinia.lizhifm.itnet2.ITNetNotify notify) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Encoded exactly as in registerNetNotify, so the service receives the notify in the
          // same form for both calls.
          _data.writeStrongBinder((((notify!=null))?(notify.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterNetNotify, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterNetNotify(notify);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAuthStatus(int authed) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // authed is sent as a raw int. Neither side maps its values.
          _data.writeInt(authed);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAuthStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAuthStatus(authed);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onForeground(boolean isForeground) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same 1 or 0 encoding as activateNet. The Stub reads any nonzero value as true.
          _data.writeInt(((isForeground)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onForeground, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onForeground(isForeground);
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
       * Fallback shared by every Proxy of this interface. It stays null until setDefaultImpl
       * accepts a value, and it is consulted only after transact returns false.
       */
      public static com.dorvinia.lizhifm.itnet2.ITNetService sDefaultImpl;
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION and rise by one per method in declaration order, from
     * enableNetTypes at +0 to onForeground at +13. Both sides must use the same numbers, so
     * inserting or reordering a method shifts every later code.
     */
    static final int TRANSACTION_enableNetTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setAppConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_updateNetConf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_dnsExpired = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getNetType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_wakeLock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_activateNet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_reset = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_registerNetNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_unregisterNetNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_setAuthStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    /**
     * Accepts only the first non-null impl. It returns true when impl is stored, and false when
     * impl is null or a fallback is already set, in which case the existing one is kept.
     */
    public static boolean setDefaultImpl(com.dorvinia.lizhifm.itnet2.ITNetService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns null until setDefaultImpl succeeds. Each Proxy checks this only after an unhandled
     * transact.
     */
    public static com.dorvinia.lizhifm.itnet2.ITNetService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * A concrete service implements these methods by extending Stub. Called through a Proxy, each
   * may throw RemoteException when the transaction fails.
   */
  public void enableNetTypes(java.lang.String netTypes) throws android.os.RemoteException;
  public void setAppConfig(java.lang.String extendJson) throws android.os.RemoteException;
  public void updateNetConf(java.lang.String netConf) throws android.os.RemoteException;
  public void dnsExpired() throws android.os.RemoteException;
  /**
   * Returns whatever int the service provides. No range is defined here.
   */
  public int getNetType() throws android.os.RemoteException;
  public void wakeLock(long millsecond) throws android.os.RemoteException;
  /**
   * Returns the service's int result for the submitted task. The Default fallback returns 0.
   */
  public int send(com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper wrapper, android.os.Bundle options) throws android.os.RemoteException;
  public void cancel(int taskId) throws android.os.RemoteException;
  public void activateNet(boolean enable) throws android.os.RemoteException;
  public void reset() throws android.os.RemoteException;
  public void registerNetNotify(com.dorvinia.lizhifm.itnet2.ITNetNotify notify) throws android.os.RemoteException;
  public void unregisterNetNotify(com.dorvinia.lizhifm.itnet2.ITNetNotify notify) throws android.os.RemoteException;
  public void setAuthStatus(int authed) throws android.os.RemoteException;
  public void onForeground(boolean isForeground) throws android.os.RemoteException;
}
