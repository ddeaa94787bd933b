package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

/**
 * The signed-in session's store under the name that some callers use; it is SessionDbHolder's.
 */
public class SessionDbHelper {

    public static SessionDBHelper getSession() {
        return SessionDbHolder.getSessionDb();
    }
}
