/*
 * Declares a one-call Binder interface with both sides of the call. A stub unpacks incoming
 * transactions into doAuth, and a private proxy packs doAuth into a transaction sent to a remote
 * binder. asInterface chooses between an object in the same process and a new proxy. Both sides
 * must agree on code 1 and on sending the binder before the two ints.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnAutoAuth extends IInterface {
   void doAuth(IReqResp reqResp, int first, int second) throws RemoteException;

   public abstract static class IOnAutoAuthStub extends Binder implements IOnAutoAuth {
      /**
       * Returns null for a null binder. It returns the object itself when queryLocalInterface
       * finds a local IOnAutoAuth, and otherwise a new proxy wrapping the remote binder.
       */
      public static IOnAutoAuth asInterface(IBinder obj) {
         Object result;
         if(obj == null) {
            result = null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth");
            if(iin != null && iin instanceof IOnAutoAuth) {
               result = (IOnAutoAuth)iin;
            } else {
               result = new IOnAutoAuth.IOnAutoAuthStub.IOnAutoAuthProxy(obj);
            }
         }

         return (IOnAutoAuth)result;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean result = true;
         switch(code) {
         case INTERFACE_TRANSACTION:
            reply.writeString("com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth");
            break;
         case 1:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth");
            // Arguments are read binder first, then the two ints, matching the order in which the
            // proxy writes them.
            this.doAuth(IReqResp.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt());
            reply.writeNoException();
            break;
         default:
            result = super.onTransact(code, data, reply, flags);
         }

         return result;
      }

      private static class IOnAutoAuthProxy implements IOnAutoAuth {
         private IBinder binder;

         IOnAutoAuthProxy(IBinder binder) {
            this.binder = binder;
         }

         public IBinder asBinder() {
            return this.binder;
         }

         /**
          * transact with flags 0 waits for the other side's reply, and readException then rethrows
          * any exception the stub side wrote. The finally block returns both parcels to the pool
          * even when transact or readException throws.
          */
         public void doAuth(IReqResp resp, int first, int second) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth");
               // A null argument is sent as a null binder, which the stub side's asInterface turns
               // back into null.
               data.writeStrongBinder(resp != null ? resp.asBinder() : null);
               data.writeInt(first);
               data.writeInt(second);
               this.binder.transact(1, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
