/*
 * Opens a real database file in the app cache holding only the A/B test table, wires it into
 * ABTestUtils, and then checks saving, reading, pruning and clearing of test configs. Reads report
 * -1 both for a name with no stored test and for a value that is not a number.
 */
package com.dorvinia.lizhifm.util.db.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.model.publicer.ABTestConfig;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTestUtilsTest {

    @Test
    public void storedTestsGiveTheirGroupAndNumberUntilDropped() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        BuildTable table = ABTestUtils.getBuildTable();
        // The database manager takes its tables keyed by table name, so the A/B test table is
        // registered under its own name.
        tables.put(table.getName(), table);
        DatabaseManager db = DatabaseManager.getInstance();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "abtest-test.db");
        // openDb must succeed before ABTestUtils.init is handed the manager; every later read and
        // write goes through it.
        assertTrue(db.openDb(file.getPath(), "main", 1, tables));
        ABTestUtils.init(db);

        ABTestUtils.saveConfigs(Arrays.asList(
                ABTestConfig.parse("banner", 1, "0", "b"),
                ABTestConfig.parse("cursor", 2, "text", "c")));
        // A config with an empty test name parses to null, so it can never be passed to
        // saveConfigs.
        assertNull(ABTestConfig.parse("", 1, "0", "x"));

        assertEquals(1, ABTestUtils.getTestGroup("banner"));
        assertEquals(0, ABTestUtils.getConfigValue("banner"));
        // The stored value "text" is not numeric, so getConfigValue gives -1, the same value as
        // for an unknown test.
        assertEquals(-1, ABTestUtils.getConfigValue("cursor"));
        assertEquals(-1, ABTestUtils.getTestGroup("missing"));

        // A new list from the server drops the tests it no longer names.
        ABTestUtils.deleteTestIds("banner");
        // deleteTestIds keeps the names it is given: cursor, not named, now reads -1, while banner
        // still reads group 1.
        assertEquals(-1, ABTestUtils.getTestGroup("cursor"));
        assertEquals(1, ABTestUtils.getTestGroup("banner"));
        ABTestUtils.clearConfigs();
        assertNull(ABTestUtils.getConfig("banner"));
    }
}
