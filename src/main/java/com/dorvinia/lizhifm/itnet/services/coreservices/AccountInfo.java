/*
 * Holds one account's session string, uid and cookie bytes in public fields and serves them
 * through the IAccInfo Binder stub, so other processes can read them.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClassName: AccountInfo
 * 
 */
@Deprecated
public class AccountInfo extends IAccInfo.Stub implements LZAccInfo {
	static final Logger logger = LoggerFactory.getLogger(AccountInfo.class);

	public String session;
	public long uid;
	public byte[] cookie;

	public void setSession(String session) {
		this.session = session;
		logger.info("mSession updated");
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setCookie(byte[] cookie) throws RemoteException {
		this.cookie = cookie;
	}

	public String getSession() {
		return session;
	}

	public long getUid() {
		return uid;
	}

	/**
	 * Clears all three fields to empty or zero values rather than to null.
	 */
	public void reset() {
		session = "";
		uid = 0;
		cookie = new byte[0];
	}
}
