/*
 * A process-wide singleton that creates one DownloadStorage and one StorageHelper on first
 * request. Each getter creates its object on the first call and returns the stored one after that.
 */
package com.dorvinia.lizhifm.voicedownload;

import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;

public class DownloadManager {

	/**
	 * The holder class is loaded on the first getInstance call, so the instance is built lazily
	 * under JVM class-initialisation rules.
	 */
	private static class InstanceHolder {
		private static final DownloadManager INSTANCE = new DownloadManager();
	}

	public static DownloadManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private DownloadStorage.StorageHelper storageHelper;
	private DownloadStorage storage;

	public DownloadStorage getStorage() {
		if (storage == null)
			storage = new DownloadStorage(DatabaseManager.getInstance());
		return storage;
	}

	public DownloadStorage.StorageHelper getStorageHelper() {
		if (storageHelper == null)
			storageHelper = new DownloadStorage.StorageHelper();
		return storageHelper;
	}

}
