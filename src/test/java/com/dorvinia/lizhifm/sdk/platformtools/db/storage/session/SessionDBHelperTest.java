/*
 * Checks SessionDBHelper's per-user key-value store over a table opened through DatabaseManager,
 * and also its file-backed form. Values are written under a logged-in user id and read back by a
 * second helper on the same database, so they come from the table and not from the first helper's
 * memory. Logging out calls the listener with the old id, and switching users hides the earlier
 * user's values.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionDBHelperTest {

    /**
     * Opens the named cache-dir file as database main at version 1, with only the session table
     * keyed by its own name. The test fails if opening fails.
     */
    private static DatabaseManager openSessionDb(String name) {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        BuildTable table = SessionDbHolder.getBuildTable();
        tables.put(table.getName(), table);
        DatabaseManager db = DatabaseManager.getInstance();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        assertTrue(db.openDb(file.getPath(), "main", 1, tables));
        return db;
    }

    @Test
    public void valuesRoundTripPerUserAndSurviveANewHelper() {
        DatabaseManager db = openSessionDb("session-test.db");
        SessionDBHelper session = new SessionDBHelper(db);
        // A one-element array lets the anonymous listener record the logged-out id, since captured
        // locals must be effectively final.
        final long[] loggedOut = {0L};
        session.setListener(new SessionDBHelper.OnSessionUserChangedListener() {
            @Override
            public void onSessionUserLogin(long uid) {
            }

            @Override
            public void onSessionUserLogout(long uid) {
                loggedOut[0] = uid;
            }
        });
        // The values below are stored under user 7 and keyed by small ints, each with its own
        // type: long, String and boolean.
        session.login(7L);
        session.setValue2(10, 42L);
        session.setValue2(52, "text");
        session.setValue2(36, true);
        session.setSetting60(5);
        session.setRongYunToken("token-1");

        // A new helper reads the rows back from the table, typed as they were written.
        SessionDBHelper reread = new SessionDBHelper(db);
        reread.login(7L);
        assertEquals(42L, reread.getSetting10());
        assertEquals("text", reread.<String>getValue2(52));
        assertTrue(reread.isFlag36());
        assertEquals(5, reread.getSetting60());
        assertEquals("token-1", reread.getRongYunToken());
        assertEquals("text", reread.<String>getValueByUId2(7L, 52));

        // A null value deletes the row.
        reread.setValue2(52, null);
        // Read through a fresh helper so the delete is seen in the table.
        assertNull(new SessionDBHelper(db).<String>getValueByUId2(7L, 52));

        // Another user sees none of them; guarded getters answer their logged-out value.
        session.logout();
        assertEquals(7L, loggedOut[0]);
        assertFalse(session.isLoggedIn());
        // While logged out, these getters give 0 and null instead of user 7's 5 and token-1.
        assertEquals(0, session.getSetting60());
        assertNull(session.getRongYunToken());
        session.login(8L);
        assertEquals(0L, session.getSetting10());
        assertFalse(session.isFlag36());
    }

    @Test
    public void fileStorageKeepsValuesAcrossHelpers() {
        AppContext.init(RuntimeEnvironment.getApplication());
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "session-test.cfg").getPath();
        new SessionDBHelper(path).setValue2(3, "kept");
        assertEquals("kept", new SessionDBHelper(path).<String>getValue2(3));
    }
}
