/*
 * Declares a five-call Binder interface and an abstract stub that receives the calls, and an
 * implementation extends the stub. The constructor registers the object under its descriptor.
 * onTransact then checks each call's token, wraps incoming listener binders, and writes int or
 * long results back after the success header.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INetworkEvent extends IInterface {
   int getState() throws RemoteException;

   void registInterface(IOnNetworkChange listener) throws RemoteException;

   void kill() throws RemoteException;

   void unregistInterface(IOnNetworkChange listener) throws RemoteException;

   long getServiceRestoreTime() throws RemoteException;

   public abstract static class INetworkEventStub extends Binder implements INetworkEvent {
      public INetworkEventStub() {
         // Registering the descriptor lets queryLocalInterface on this binder return the object
         // itself, so callers in the same process can use it directly without parceling.
         this.attachInterface(this, "com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean result = true;
         switch(code) {
         case INTERFACE_TRANSACTION:
            reply.writeString("com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
            break;
         case 1:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
            int _result = this.getState();
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         case 2:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
            // The listener arrives as a raw binder and is wrapped through IOnNetworkChange's stub
            // before registInterface sees it.
            this.registInterface(IOnNetworkChange.IOnNetworkChangeStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;
         case 3:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
            this.kill();
            reply.writeNoException();
            break;
         case 4:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
            this.unregistInterface(IOnNetworkChange.IOnNetworkChangeStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;
         case 5:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent");
            long _result1 = this.getServiceRestoreTime();
            reply.writeNoException();
            // The long comes after the no-exception header, so the caller must read the header and
            // then a long, not an int.
            reply.writeLong(_result1);
            break;
         default:
            result = super.onTransact(code, data, reply, flags);
         }

         return result;
      }
   }
}
