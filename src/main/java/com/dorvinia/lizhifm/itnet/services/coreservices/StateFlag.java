package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * ClassName: StateFlag
 * 
 */
@Deprecated
public class StateFlag {
	/**
	 * Stays false until something sets it.
	 */
	public boolean enabled = false;
}
