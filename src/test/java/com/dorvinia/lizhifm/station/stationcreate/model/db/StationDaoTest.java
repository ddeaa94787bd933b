/*
 * Checks StationDao against a real SQLite file in the app's cache directory. A draft saved twice
 * under the same station and user ids must read back as one row carrying the later name, with its
 * tag list, price and pay type intact. A row with another station and user is also saved; the
 * single result shows that the query filters on both ids.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationDaoTest {

    @Test
    public void aStationDraftReadsBackForItsUserAndASecondSaveOfTheStationReplacesIt() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        // Only the station table goes into the map passed to openDb.
        tables.put(StationDao.TABLE_NAME, new StationDao.StationTable());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "station-test.db");
        // The assert stops the test at once if the database file cannot be opened.
        assertTrue(DatabaseManager.getInstance().openDb(file.getPath(), "main", 1, tables));

        LzStation draft = new LzStation();
        // The draft uses station id −1, the same id the query below asks for.
        draft.stationId = -1;
        draft.userId = 8;
        draft.stationName = "Night";
        draft.tags = Arrays.asList("talk", "music");
        draft.price = 3;
        draft.payType = 1;
        StationDao.getInstance().save(draft);
        draft.stationName = "Night talk";
        // The second save keeps the same station and user ids and changes only the name.
        StationDao.getInstance().save(draft);
        LzStation other = new LzStation();
        other.stationId = 4;
        other.userId = 9;
        StationDao.getInstance().save(other);

        List<LzStation> drafts = StationDao.getInstance().queryByStationAndUser(-1, 8);
        // Exactly one row, so the second save replaced the first instead of adding another.
        assertEquals(1, drafts.size());
        assertEquals("Night talk", drafts.get(0).stationName);
        // The tags come back as an equal list in the same order.
        assertEquals(Arrays.asList("talk", "music"), drafts.get(0).tags);
        assertEquals(3, drafts.get(0).price);
        assertEquals(1, drafts.get(0).payType);
    }
}
