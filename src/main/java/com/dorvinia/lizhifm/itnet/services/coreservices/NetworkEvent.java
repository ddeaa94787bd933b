/*
 * Tracks the service's network state as a small state machine and shares it with remote listeners
 * through the INetworkEvent Binder stub. updateState applies the transition rules, and when a
 * change is accepted it arms a delayed BroadcastTrigger that later reads getState and sends the
 * result to each registered listener.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClassName: NetworkEvent
 * 
 */
@Deprecated
public class NetworkEvent extends INetworkEvent.INetworkEventStub {
	static final Logger logger = LoggerFactory.getLogger(NetworkEvent.class);

	RemoteCallbackList<IOnNetworkChange> listeners = new RemoteCallbackList<IOnNetworkChange>();

	/**
	 * Starts at 5, the state that NetChangeListener's fireState routes to onNetworkLost.
	 */
	private int state = 5;
	private int failCount = 0;
	private DelayedTrigger broadcastTimer = new DelayedTrigger(BroadcastTrigger.create(this), false);
	private long restoreTime;

	/**
	 * 更新状态机
	 */
	public void updateState(int newstate) {
		/** 通知广播状态 */
		boolean boardcast = false;
		if(newstate != state) {
			// 4 is accepted only directly after 3. For example, 3 then 4 moves the state to 4, but
			// 5 then 4 leaves it at 5 with no broadcast.
			if (4 == newstate) {
				if (state == 3) {
					state = newstate;
					boardcast = true;
				}
			} else if (3 == newstate) {
				// A move to 3 is ignored while the state is 0 or 2.
				if (state != 0 && state != 2) {
					failCount++;
					if (failCount > 0) {
						state = 3;
						boardcast = true;
					}
				}
			} else if (5 == newstate) {
				failCount = 0;
				state = 5;
				boardcast = true;
			} else {
				/** 其他任何状态都直接通知 */
				state = newstate;
				boardcast = true;
			}
		}

		if (boardcast) {
			/** 延迟等待以合并状态跳转广播 */
			broadcastTimer.schedule(1000L);
		}
	}

	@Override
	public int getState() throws RemoteException {
		// Reports 6 instead of the stored state while DeviceUtils gives a negative number of
		// seconds since restoreTime.
		if(0L > DeviceUtils.getCurrentTimeSecondsSince(restoreTime)) {
			return 6;
		}
		return state;
	}

	@Override
	public void registInterface(IOnNetworkChange listener) throws RemoteException {
		listeners.register(listener);
	}

	@Override
	public void kill() throws RemoteException {
		listeners.kill();
	}

	@Override
	public void unregistInterface(IOnNetworkChange listener) throws RemoteException {
		listeners.unregister(listener);
	}

	@Override
	public long getServiceRestoreTime() throws RemoteException {
		return restoreTime;
	}
}
