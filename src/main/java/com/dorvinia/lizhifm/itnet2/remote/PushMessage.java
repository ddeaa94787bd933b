/*
 * Holds one push's cmdId and raw payload for an IPushHandler.
 */
package com.dorvinia.lizhifm.itnet2.remote;

public class PushMessage {
	public int cmdId;
	public byte[] data;
	
	public PushMessage(int cmdId, byte[] data) {
		this.cmdId = cmdId;
		this.data = data;
	}
}
