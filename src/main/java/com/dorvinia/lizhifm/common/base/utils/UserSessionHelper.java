/*
 * Lazily created shared helper that trims a stored prefix from session strings and reads the
 * logged-in user id from the session database.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class UserSessionHelper {

    private long userId;
    private long sessionId;

    public static UserSessionHelper instance = null;

    private String prefix;

    public static UserSessionHelper getInstance() {
        if (instance == null) {
            synchronized (UserSessionHelper.class) {
                if (instance == null) {
                   instance = new UserSessionHelper();
                }
            }
        }
        return instance;
    }

    public String stripPrefix(String userSession) {
        // For example, with prefix "s_" the input "s_123 " becomes "123 " and then "123"; a blank
        // or null input gives null.
        if (!StringUtils2.isBlankOrNull(userSession) && !StringUtils2.isBlankOrNull(prefix)
                && userSession.startsWith(prefix)) {
            userSession = userSession.substring(prefix.length());
        }
        String result = StringUtils2.isBlankOrNull(userSession) ? null : userSession;
        return result != null ? result.trim() : result;
    }

    public long getCurrentUserId() {
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        // Returns 0 when no user is logged in.
        return sessionDB.isLoggedIn() ? sessionDB.getUid() : 0;
    }
    public void setUserId(long userId) {
        // Stored here only; no shown method reads it.
        this.userId = userId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
