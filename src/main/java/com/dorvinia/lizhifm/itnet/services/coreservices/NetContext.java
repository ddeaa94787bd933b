/*
 * Static holder through which the network service parts share one NetworkEvent, network state,
 * StateFlag, NetStatWatch, Handler and DNS validation listener. Each static accessor goes through
 * a lazily created single instance, so a value set in one place is seen everywhere in the process
 * until it is replaced. Getters return null until the matching setter has run.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Handler;

/**
 * ClassName: NetContext
 * 
 */
@Deprecated
public class NetContext {
	private static NetContext instance = null;

	private NetworkEvent networkEvent;
	private NetWorkState netState;
	private StateFlag stateFlag;
	private NetStatWatch netStatWatch;
	private Handler handler;
	private IDNSValidateListener dnsValidateListener;

	private NetContext() {
	}

	private static NetContext getInstance() {
		// The instance is created on first use and is never reset, so stored objects stay
		// reachable for the life of the class.
		if (instance == null) {
			instance = new NetContext();
		}
		return instance;
	}

	public static NetworkEvent getNetworkEvent() {
		return getInstance().networkEvent;
	}

	public static void setNetworkEvent(NetworkEvent networkEvent) {
		getInstance().networkEvent = networkEvent;
	}

	public static NetWorkState getNetState() {
		return getInstance().netState;
	}

	public static void setNetState(NetWorkState netState) {
		getInstance().netState = netState;
	}

	public static StateFlag getStateFlag() {
		return getInstance().stateFlag;
	}

	public static void setStateFlag(StateFlag stateFlag) {
		getInstance().stateFlag = stateFlag;
	}

	public static void setNetStatWatch(NetStatWatch netStatWatch) {
		getInstance().netStatWatch = netStatWatch;
	}

	public static NetStatWatch getNetStatWatch() {
		return getInstance().netStatWatch;
	}

	public static void setHandler(Handler handler) {
		getInstance().handler = handler;
	}

	public static Handler getHandler() {
		return getInstance().handler;
	}

	public static void setDnsValidateListener(IDNSValidateListener dnsValidateListener) {
		getInstance().dnsValidateListener = dnsValidateListener;
	}
}
