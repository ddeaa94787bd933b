/*
 * Delivers every registered key to every added listener through the subclass's dispatch. Delivery
 * happens at once on the flushing thread, or is posted to the Looper given at registration.
 * Flushes happen in resume when the suspend count is zero, or in release once the count drops back
 * to zero. After a flush the listener set is emptied, so each listener hears one round; keys stay
 * registered until unregister.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ListenerDispatcher<N, M>
{
	/**
	 * The value is either the key's Looper or a plain Object marker that means dispatch
	 * synchronously.
	 */
	private final Hashtable<N, Object> keyTargets = new Hashtable<N, Object>();
	private final CopyOnWriteArraySet<M> listeners = new CopyOnWriteArraySet<M>();
	private int suspendCount = 0;

	private void flushPending() {
		Vector<N> keys = snapshotKeys();
		if ((keys == null) || (keys.size() <= 0))
			return;
		final Map<Looper, Handler> looperHandlerMap = new HashMap<Looper,Handler>();
		for (final N key : keys) {
			Object lifeCycleMark = keyTargets.get(key);
			for (final M listener : listeners) {
				if(listener != null)
				{
					if(lifeCycleMark == null)
					{
						LogUtils.debug("handle listener fatal unknown bug");
						continue;
					}
				}else{
					continue;
				}
				if (lifeCycleMark instanceof Looper) {
					Looper looper = (Looper)lifeCycleMark;
					Handler looperHandler = looperHandlerMap.get(looper);
					if (looperHandler == null) {
						looperHandler = new Handler(looper);
						looperHandlerMap.put(looper, looperHandler);
					}
					looperHandler.post(new Runnable()
					{
						public void run() {
							dispatch(key, listener);
						}
					});
				} else {
					dispatch(key, listener);
				}
			}
		}
		this.listeners.clear();
	}

	private synchronized Vector<N> snapshotKeys() {
		Vector items = new Vector();
		items.addAll(this.keyTargets.keySet());
		return items;
	}

	protected abstract void dispatch(N key, M listener);

	public synchronized void register(N key, Looper looper) {
		if (!this.keyTargets.containsKey(key)) {
			if (looper == null) {
				this.keyTargets.put(key, new Object());
			} else {
				this.keyTargets.put(key, looper);
			}
		}
	}

	public void suspend() {
		this.suspendCount += 1;
	}

	public boolean addListener(M listener) {
		return this.listeners.add(listener);
	}

	public void resume() {
		if (this.suspendCount > 0)
			return;
		flushPending();
	}

	public synchronized void unregister(N key) {
		this.keyTargets.remove(key);
	}

	public void release() {
		this.suspendCount -= 1;
		// For example, two suspend calls followed by one release leave the count at 1 and return;
		// the second release reaches 0 and flushes.
		if (this.suspendCount > 0) {
			return;
		}
		this.suspendCount = 0;
		flushPending();
	}
}
