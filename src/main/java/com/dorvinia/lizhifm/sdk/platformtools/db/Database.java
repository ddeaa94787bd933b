package com.dorvinia.lizhifm.sdk.platformtools.db;

/**
 * The app's database under the name that some callers use; it is DatabaseManager's.
 */
public class Database {

    public static DatabaseManager getInstance() {
        return DatabaseManager.getInstance();
    }
}
