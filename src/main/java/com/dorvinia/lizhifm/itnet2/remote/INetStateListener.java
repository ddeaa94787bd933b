package com.dorvinia.lizhifm.itnet2.remote;

/**
 * Gets the int state from the service unchanged. ITNetClient keeps only one listener, and a later
 * set replaces it.
 */
public interface INetStateListener {
	/**
	 * called when network state changed
	 * @param netState  net state
	 */
	void onNetState(int netState);
}
