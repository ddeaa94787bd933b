/*
 * Buffers column-change notifications around database transactions: the constructor registers with
 * the manager, a transaction start suspends the dispatcher, notifyListeners queues a key and
 * resumes it, and a transaction end releases it.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.os.Looper;

public abstract class DbChangeObserver {
	public DbChangeObserver(DatabaseManager oManager) {
		if (oManager != null) {
			oManager.registerListener(this);
		}
	}

	/**
	 * Hands each queued key to a listener through its notify method; addListener registers
	 * listeners on the main looper.
	 */
	private ListenerDispatcher<StorageColumnListener, String> notifier =  new ListenerDispatcher<StorageColumnListener, String>() {
		@Override
		protected void dispatch(StorageColumnListener listener, String key) {
			listener.notify(key);
		}
		
	};

	public void addListener(StorageColumnListener listener) {
		notifier.register(listener, Looper.getMainLooper());
	}

	public void addListenerOnLooper(StorageColumnListener listener, Looper looper) {
		notifier.register(listener, looper);
	}
	
	public void removeListener(StorageColumnListener listener) {
		notifier.unregister(listener);
	}

	public void onTransactionBegin() {
		notifier.suspend();
	}

	public void notifyAllListeners() {
		notifyListeners("*");
	}

	public void notifyListeners(String value) {
		notifier.addListener(value);
		notifier.resume();
	}

	public void onTransactionEnd() {
		notifier.release();
	}
}
