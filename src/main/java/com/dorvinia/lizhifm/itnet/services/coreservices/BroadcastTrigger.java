/*
 * Delayed task that pushes the NetworkEvent's current state to each registered network-change
 * listener, reading the event's listener list directly through package access.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;

/**
 * ClassName: BroadcastTrigger
 * 
 */
final class BroadcastTrigger implements TriggerExecutor {
	private final NetworkEvent networkEvent;
	
	private BroadcastTrigger(NetworkEvent net) {
		networkEvent = net;
	}

	public static TriggerExecutor create(NetworkEvent net) {
		return new BroadcastTrigger(net);
	}

	public boolean execute() {
		// beginBroadcast and finishBroadcast must pair. Listeners are walked from last to first,
		// and a failing listener is only logged so the others still get the state.
		final int N = networkEvent.listeners.beginBroadcast();
		for (int i = N; i > 0; ) {
			i--;
			try {
				networkEvent.listeners.getBroadcastItem(i).fireState(networkEvent.getState());
			} catch (Exception e) {
				NetworkEvent.logger.warn("", e);
			}
		}
		networkEvent.listeners.finishBroadcast();
		return false;
	}
}
