/*
 * Defines a Binder contract for one network request and its reply. A caller can read the request
 * bytes, URI, op, scene id, sequence, retry count and flag, feed back response bytes or an error
 * result, set an IP address and start auto-authentication. Stub is the receiving side: its
 * onTransact decodes an incoming transaction and calls the matching abstract method on the local
 * implementation. Proxy2 is the sending side: each call packs its arguments into a Parcel under a
 * fixed code from 1 to 15 and waits for the reply. Both sides must agree on each code and on the
 * exact order of the values written and read.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReqResp extends IInterface {
	/**
	 * Extend this to implement the interface in the serving process; the instance itself is the
	 * Binder that remote callers reach.
	 */
	public static abstract class Stub extends Binder implements IReqResp {
		private static class Proxy2 implements IReqResp {
			/**
			 * Binder handle of the remote object; asBinder returns it so the proxy can be passed
			 * on again or compared.
			 */
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void doAutoAuth(IAccInfo accInfo, IOnAutoAuth autoAuth, int netType, int authMaxTime)
					throws RemoteException {
				// Two parcels are taken from the pool for each call, one for the arguments and one
				// for the reply. The finally block returns both even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The receiving side checks this token with enforceInterface, so every call
					// must write it first or the stub rejects the call.
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					// Callback objects travel as Binder references, not copies; a null argument is
					// sent as a null binder.
					_data.writeStrongBinder(accInfo != null ? accInfo.asBinder() : null);
					_data.writeStrongBinder(autoAuth != null ? autoAuth.asBinder() : null);
					_data.writeInt(netType);
					_data.writeInt(authMaxTime);
					// Code 12 must match its case in onTransact. Flags 0 makes this a blocking
					// two-way call that waits for the reply parcel.
					this.remote.transact(12, _data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply. On success it
					// only skips the no-exception marker, so the result can be read next.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getAuthSession() throws RemoteException {
				// Takes no arguments, so the request parcel carries only the interface token.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(13, _data, _reply, 0);
					_reply.readException();
					// readString mirrors writeString in case 13 and yields null if the
					// implementation returned null.
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public long getAuthUid() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(14, _data, _reply, 0);
					_reply.readException();
					long _result = _reply.readLong();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getFlag() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					// getFlag uses code 11 though it appears early in this class. The codes follow
					// the numbering in onTransact, not the order of the methods here.
					this.remote.transact(11, _data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getOP() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(5, _data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public byte[] getReqData() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(1, _data, _reply, 0);
					_reply.readException();
					// createByteArray builds a new array, or gives null when the remote side wrote
					// a null array.
					byte[] _result = _reply.createByteArray();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getRetryCount() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(10, _data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public long getSceneId() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(6, _data, _reply, 0);
					_reply.readException();
					long _result = _reply.readLong();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getSeq() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(8, _data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getUri() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					this.remote.transact(4, _data, _reply, 0);
					_reply.readException();
					String _result = _reply.readString();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onResponse(int op, int errType, int errCode, String errMsg, byte[] data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					// The five values are written in parameter order. Case 3 reads them back in
					// the same order because Java evaluates call arguments from left to right.
					_data.writeInt(op);
					_data.writeInt(errType);
					_data.writeInt(errCode);
					_data.writeString(errMsg);
					_data.writeByteArray(data);
					this.remote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setIpAddress(String ip) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					_data.writeString(ip);
					this.remote.transact(15, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setRetryCount(int count) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					_data.writeInt(count);
					this.remote.transact(9, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int setRespData(byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					// setRespData is the only setter that also returns a value, an int read from
					// the reply after the exception check.
					_data.writeByteArray(data);
					this.remote.transact(2, _data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setSeq(int seq) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
					_data.writeInt(seq);
					this.remote.transact(7, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Turns a raw IBinder into an IReqResp. A null binder gives null, and an object living in
		 * this process is returned as it is, so its calls skip marshalling. Anything else is
		 * wrapped in a new Proxy2.
		 */
		public static IReqResp asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
			return (iin == null) || (!(iin instanceof IReqResp)) ? new Proxy2(obj) : (IReqResp) iin;
		}

		/**
		 * Called for each incoming remote transaction; returns true when the code was handled
		 * here.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result;
			switch (code) {
			case 1:
				// Each case first checks the interface token and throws if the caller wrote a
				// different descriptor. It then calls the method, writes the no-exception marker
				// and finally writes any result.
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				byte[] _result = getReqData();
				// The marker must come before the result because the proxy calls readException
				// before it reads the value.
				reply.writeNoException();
				reply.writeByteArray(_result);
				result = true;
				break;
			case 2:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				// A null array from the caller is passed on to setRespData as null.
				int _result_1 = setRespData(data.createByteArray());
				reply.writeNoException();
				reply.writeInt(_result_1);
				result = true;
				break;
			case 3:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				onResponse(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.createByteArray());
				reply.writeNoException();
				result = true;
				break;
			case 4:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				String _result_2 = getUri();
				reply.writeNoException();
				reply.writeString(_result_2);
				result = true;
				break;
			case 5:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				int _result_3 = getOP();
				reply.writeNoException();
				reply.writeInt(_result_3);
				result = true;
				break;
			case 6:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				long _result_4 = getSceneId();
				reply.writeNoException();
				reply.writeLong(_result_4);
				result = true;
				break;
			case 7:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				setSeq(data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case 8:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				int _result_5 = getSeq();
				reply.writeNoException();
				reply.writeInt(_result_5);
				result = true;
				break;
			case 9:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				setRetryCount(data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case 10:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				int _result_6 = getRetryCount();
				reply.writeNoException();
				reply.writeInt(_result_6);
				result = true;
				break;
			case 11:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				int _result_7 = getFlag();
				reply.writeNoException();
				reply.writeInt(_result_7);
				result = true;
				break;
			case 12:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				// Both binder arguments are turned back into interfaces through their own stubs
				// before the two ints are read, which matches the write order in the proxy.
				doAutoAuth(IAccInfo.Stub.asInterface(data.readStrongBinder()),
						IOnAutoAuth.IOnAutoAuthStub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt());
				reply.writeNoException();
				result = true;
				break;
			case 13:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				String _result_8 = getAuthSession();
				reply.writeNoException();
				reply.writeString(_result_8);
				result = true;
				break;
			case 14:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				long _result_9 = getAuthUid();
				reply.writeNoException();
				reply.writeLong(_result_9);
				result = true;
				break;
			case 15:
				data.enforceInterface("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				setIpAddress(data.readString());
				reply.writeNoException();
				result = true;
				break;
			// Answers a descriptor query by writing the descriptor string; unlike the other cases
			// it does no token check.
			case 1598968902:
				reply.writeString("com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp");
				result = true;
				break;
			default:
				// Any other code goes to Binder's own handling, which decides the return value.
				result = super.onTransact(code, data, reply, flags);
			}
			return result;
		}
	}

	/**
	 * Each abstract method is reached remotely only through its case in onTransact, so a new
	 * method needs both a proxy body and a case with the same code.
	 */
	public abstract void doAutoAuth(IAccInfo accInfo, IOnAutoAuth autoAuth, int netType, int authMaxTime)
			throws RemoteException;

	public abstract String getAuthSession() throws RemoteException;

	public abstract long getAuthUid() throws RemoteException;

	public abstract int getFlag() throws RemoteException;

	public abstract int getOP() throws RemoteException;

	public abstract byte[] getReqData() throws RemoteException;

	public abstract int getRetryCount() throws RemoteException;

	public abstract long getSceneId() throws RemoteException;

	public abstract int getSeq() throws RemoteException;

	public abstract String getUri() throws RemoteException;

	public abstract void onResponse(int op, int errType, int errCode, String errMsg, byte[] data)
			throws RemoteException;

	public abstract void setIpAddress(String ip) throws RemoteException;

	public abstract void setRetryCount(int count) throws RemoteException;

	public abstract int setRespData(byte[] data) throws RemoteException;

	public abstract void setSeq(int seq) throws RemoteException;
}
