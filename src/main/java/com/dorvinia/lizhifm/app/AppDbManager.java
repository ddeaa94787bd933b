/*
 * Owns the app's DatabaseManager. init builds it over PathManager.filesPath, registers a version
 * listener, checks the stored download path and opens it. getDatabase returns the manager. When
 * the session store reports no logged-in user, getDatabase first tries to restore one from a saved
 * uid, then logs that uid in or clears session and network state, depending on whether a value is
 * stored for it.
 */
package com.dorvinia.lizhifm.app;

import android.os.Build;

import com.dorvinia.lizhifm.commonbusiness.ad.db.AdVersionListener;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.db.DatabaseManager;

import java.io.File;

public class AppDbManager {
	private static AppDbManager instance = new AppDbManager();

	public static AppDbManager getInstance() {
		return instance;
	}

	private AppDbManager() {
	}

	private DatabaseManager database;

	/**
	 * Returns null until init has run, because the login recovery is skipped for a null manager.
	 */
	public DatabaseManager getDatabase() {

		DatabaseManager dbManager = getInstance().database;

		if (dbManager != null && dbManager.getSessionDBHelper() != null &&
				!dbManager.getSessionDBHelper().isLoggedIn()) {
			// Prefers the uid kept by SessionDbManager under key 16. When that is 0, it falls back
			// to the session helper's own logged-in uid.
			long savedUid = SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(16, 0L);
			if (0 == savedUid) {
				savedUid = dbManager.getSessionDBHelper().getLoggedInUid();
			}

			// A uid of 0 from both sources means there is nothing to restore, so the database is
			// returned without touching the session.
			if (0 != savedUid) {
				LogUtils.debug("auto set up account storage,uid:%d", savedUid);

				// without a stored name the account storage is dropped
				if (StringUtils2.isBlankOrNull((String) dbManager.getSessionDBHelper().getValueByUId2(savedUid, 2)))
				{
					LogUtils.debug("name of acc stg not set: uid=%d", savedUid);
					dbManager.getSessionDBHelper().logout();

					// The user key and the network client are reset right after logout so both
					// follow the cleared session.
					SessionDbManager.resetUserKey();
					ITNetClient.getInstance().reset();
				} else {
					dbManager.getSessionDBHelper().login(savedUid);
				}
			}
		}

		return database;
	}

	public void init() {
		database = new DatabaseManager(PathManager.filesPath);

		// 设置广告存储数据库版本change监听
		SessionDbHolder.setVersionListener(new AdVersionListener());
		checkDownloadPath(database);
		database.open();
	}

	private static void checkDownloadPath(DatabaseManager dbManager) {
		// On API 19 and later the saved download-path preference is cleared every time, whatever
		// the manager's current path is.
		if (Build.VERSION.SDK_INT >= 19) {
			AppPreferences.clearDownloadPath();
		}
		if (null != dbManager) {
			String curPath = dbManager.getDownloadPath();
			LogUtils.debug("abc checkDownloadPath curPath  = %s ", curPath);
			if (!StringUtils2.isBlankOrNull(curPath)) {
				// Only a path under the app-specific external Download folder is tested. If that
				// folder cannot be written, the external download path preference is reset; other
				// paths are left alone.
				if (curPath.contains("/Android/data/com.dorvinia.lizhifm/files/Download/")) {
					File file = new File(curPath);
					if (!file.canWrite()) {
						AppPreferences.setExternalDownloadPath("");
						LogUtils.debug("abc checkDownloadPath curPath Cannot write  = %s " +
								" setExternalDownloadPath null ", curPath);
					}
				}
			}
		}
	}
}
