package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * ClassName: StateFlag
 * 
 */
@Deprecated
public class StateFlag {
	/**
	 * Whether the device has a connected network; CommonCoreService sets it on each change.
	 */
	public boolean netConnected = false;
}
