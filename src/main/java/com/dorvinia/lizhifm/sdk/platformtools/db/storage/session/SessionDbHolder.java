/*
 * Process-wide static holder for the session storage pieces: an app database handed in from
 * outside, two lazily built SessionDBHelper instances (one over that database, one over a config
 * file in internal storage), a table builder and a version listener. setAppDatabase must run
 * before getSessionDb, or that getter returns null.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.VersionListener;

public class SessionDbHolder {

    // 缓存所有辅助助手
    private static SessionDBHelper sessionDb;
    private static SessionDBHelper configDb;
    private static BuildTable buildTable;
    private static DatabaseManager appDatabase;
    private static VersionListener versionListener;

    public static void setAppDatabase(DatabaseManager database) {
        appDatabase = database;
    }

    public static DatabaseManager getAppDatabase() {
        return appDatabase;
    }

    /**
     * Returns null, without caching anything, until an app database is set; once built, the helper
     * keeps the first database even if setAppDatabase is called again.
     */
    public static synchronized SessionDBHelper getSessionDb() {
        if (sessionDb == null) {
            if (appDatabase == null) {
                return null;
            }
            sessionDb = new SessionDBHelper(appDatabase);
        }
        return sessionDb;
    }

    public static synchronized SessionDBHelper getConfigDb() {
        if (configDb == null) {
            String path = PathUtils.internalFilesPath + "config.cfg";
            configDb = new SessionDBHelper(path);
        }
        return configDb;
    }

    public static BuildTable getBuildTable() {
        if (buildTable == null) {
            buildTable = new SessionStorage.SessionTable();
        }
        return buildTable;
    }

    public static void setVersionListener(VersionListener lis) {
        versionListener = lis;
    }

    public static VersionListener getVersionListener() {
        return versionListener;
    }
}
