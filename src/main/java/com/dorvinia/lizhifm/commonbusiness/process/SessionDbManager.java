/*
 * Eagerly created singleton that checks and resets values in the config database and gives access
 * to the helper it last read. checkAndResetVersion is the only place sessionHelper is set, so
 * getSessionHelper and resetUserKey depend on it having run first. clearSession instead works on
 * the session database from SessionDbHolder.
 */
package com.dorvinia.lizhifm.commonbusiness.process;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class SessionDbManager {

    private static SessionDbManager INSTANCE;

    static {
        INSTANCE = new SessionDbManager();
    }

    private SessionDBHelper sessionHelper;


    private SessionDbManager (){

    }


    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SessionDbManager getInstance() {
        return INSTANCE;
    }


    /**
     * 设置值为16或17且当前版本号大于记录的版本号时，重置该设置
     */
    public void checkAndResetVersion(){

        sessionHelper = SessionDbHolder.getConfigDb();

        int oldVersion =  sessionHelper.getValueOrDefault(26,0);

        // Example: if key 26 holds 17, key 28 holds 300 and DeviceUtils2 reports version code 301,
        // key 26 is set to 0. With a version code of 300 or less, or any other value at key 26,
        // nothing changes.
        if(oldVersion == 17 || oldVersion ==16) {

            int currentCode = DeviceUtils2.getVersionCode(AppContext.getContext());

            int key29Version = sessionHelper.getValueOrDefault(28,0);

            if(currentCode >key29Version){
                sessionHelper.setValue2(26,0);
            }

        }
    }
    /**
     * Gets session helper.
     *
     * @return the session helper
     */
    public SessionDBHelper getSessionHelper() {
        return sessionHelper;

    }

    /**
     * 重置userkey
     */
    public static void resetUserKey(){

        SessionDBHelper sessionDBHelper = SessionDbManager.getInstance().getSessionHelper();

        sessionDBHelper.setValue2(16, 0L);
    }

    /**
     * Logs the signed-in user out of the session database (its cached values go with it).
     */
    public static void clearSession() {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        // Logs out only when a session database exists and reports a signed-in user; otherwise the
        // call does nothing.
        if (sessionDb != null && sessionDb.isLoggedIn()) {
            sessionDb.logout();
        }
    }
}
