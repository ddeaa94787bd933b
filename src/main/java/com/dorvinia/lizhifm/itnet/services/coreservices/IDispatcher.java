/*
 * Declares a Binder interface whose sixteen calls are dispatched by number in an abstract stub,
 * and an implementation extends the stub to supply the methods. Each incoming transaction carries
 * an interface token and then the arguments in a fixed order. onTransact checks the token, unpacks
 * the arguments, calls the matching method on this object, and writes a success header plus any
 * result into the reply. Interface-typed arguments and results travel as binder objects, and
 * booleans travel as ints.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDispatcher extends IInterface {
   int send(IReqResp reqResp) throws RemoteException;

   IAccInfo getAccInfo() throws RemoteException;

   void cancel(int id) throws RemoteException;

   void setConnMoniter(IConnPoolMoniter moniter) throws RemoteException;

   void setAddressHost(String first, String second, String third, String fourth) throws RemoteException;

   void setActivated(boolean activated) throws RemoteException;

   void reset() throws RemoteException;

   void closeConnection(int first, int second, boolean flag) throws RemoteException;

   void openConnection() throws RemoteException;

   String getCurAddress() throws RemoteException;

   void dnsExpired() throws RemoteException;

   INetworkEvent getNetworkEvent() throws RemoteException;

   void closeAppDns(boolean closed) throws RemoteException;

   void enableNetTypes(String netTypes) throws RemoteException;

   void setAppConfig(String config) throws RemoteException;

   void setServerConfig(String config) throws RemoteException;

   /**
    * asBinder returns the object itself, so one instance is both the interface implementation and
    * the Binder that receives transactions.
    */
   public abstract static class IDispatcherStub extends Binder implements IDispatcher {
      public IBinder asBinder() {
         return this;
      }

      /**
       * Codes 1 to 16 follow the order in which the methods are declared, so the sending side must
       * use the same number for the same method. If the numbering on either side changes alone,
       * calls reach the wrong method.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean result = true;
         switch(code) {
         // This standard descriptor query is answered with the descriptor string and reads no
         // token from the data parcel.
         case INTERFACE_TRANSACTION:
            reply.writeString("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            break;
         case 1:
            // enforceInterface throws if the parcel's leading token is not this descriptor, so a
            // transaction built for another interface never reaches send.
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            // The incoming binder is wrapped through IReqResp.Stub.asInterface before send sees
            // it. The int result is written after the no-exception header, so the caller must read
            // the header before the int.
            int _result = this.send(IReqResp.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         case 2:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            IAccInfo _result1 = this.getAccInfo();
            reply.writeNoException();
            // A null result is written as a null binder, so the caller receives null rather than
            // an error.
            reply.writeStrongBinder(_result1 != null?_result1.asBinder():null);
            break;
         case 3:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.cancel(data.readInt());
            reply.writeNoException();
            break;
         case 4:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.setConnMoniter(IConnPoolMoniter.IConnPoolMoniterStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;
         case 5:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            // The four strings are read in parcel order, so the caller must write them first to
            // fourth in that same order.
            this.setAddressHost(data.readString(), data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            break;
         case 6:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            // Any nonzero int becomes true: 1 gives setActivated(true) and 0 gives
            // setActivated(false).
            this.setActivated(data.readInt() != 0);
            reply.writeNoException();
            break;
         case 7:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.reset();
            reply.writeNoException();
            break;
         case 8:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            // Two ints are read, then a flag int, so a parcel holding 3, 7, 0 calls
            // closeConnection(3, 7, false).
            this.closeConnection(data.readInt(), data.readInt(), data.readInt() != 0);
            reply.writeNoException();
            break;
         case 9:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.openConnection();
            reply.writeNoException();
            break;
         case 10:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            String _result2 = this.getCurAddress();
            reply.writeNoException();
            reply.writeString(_result2);
            break;
         case 11:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.dnsExpired();
            reply.writeNoException();
            break;
         case 12:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            INetworkEvent _result3 = this.getNetworkEvent();
            reply.writeNoException();
            reply.writeStrongBinder(_result3 != null?_result3.asBinder():null);
            break;
         case 13:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.closeAppDns(data.readInt() != 0);
            reply.writeNoException();
            break;
         case 14:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.enableNetTypes(data.readString());
            reply.writeNoException();
            break;
         case 15:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.setAppConfig(data.readString());
            reply.writeNoException();
            break;
         case 16:
            data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher");
            this.setServerConfig(data.readString());
            reply.writeNoException();
            break;
         default:
            // Unknown codes go to Binder.onTransact, which handles the remaining framework codes
            // and returns false for any code it does not recognise.
            result = super.onTransact(code, data, reply, flags);
         }

         return result;
      }
   }
}
