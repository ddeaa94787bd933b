/*
 * Base class for network-change callbacks. fireState maps a state number from the service onto
 * hooks that do nothing by default, so subclasses override only the ones they need.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClassName: NetChangeListener
 * 
 */
@Deprecated
public abstract class NetChangeListener extends IOnNetworkChange.IOnNetworkChangeStub {
	static final Logger logger = LoggerFactory.getLogger(NetChangeListener.class);

	public static boolean suppressBroadcast = false;
	public static boolean broadcastEnabled = true;

	public final void fireState(int state) throws RemoteException {
		logger.info("NetWorkChangeListener method:onLivePlayEvent state={}", state);
		// States other than 0 and 5 are logged and ignored.
		switch (state) {
		case 0:
			onNetworkRestored();
			break;
		case 5:
			onNetworkLost();
			break;
		}
	}

	public void onNetworkLost() {
	}

	public void onNetworkRestored() {
	}
}
