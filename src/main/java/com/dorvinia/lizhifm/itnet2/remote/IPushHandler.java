/*
 * The callback that ITNetClient gives the push messages routed by cmdId.
 */
package com.dorvinia.lizhifm.itnet2.remote;

public interface IPushHandler {
	void process(PushMessage pm);
}
