/*
 * Stores one timestamp per page id in the "page" table through the shared DatabaseManager.
 * savePage writes with replace, and id is the primary key, so saving an id again overwrites its
 * row. findPage reads the row back as a PagePair whose minValue holds the id and maxValue the
 * timestamp, or returns null. PageTable supplies the create statement and rebuilds the table,
 * losing its rows, when upgrading from versions 1 to 8 to any version above 8. PageSceneHandler
 * calls savePage after a page's JSON has been stored.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.PagePair;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class PageDao {
    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so only one PageDao is ever created.
     */
    private static class InstanceHolder {
        private final static PageDao instance = new PageDao();
    }

    private DatabaseManager database;

    private PageDao() {
        database = DatabaseManager.getInstance();
    }

    public static PageDao getInstance() {
        return InstanceHolder.instance;
    }

    public PagePair findPage(int pageId) {
        Cursor cursor = null;
        PagePair pagePair = null;
        // pageId is an int, so the clause contains only a number and needs no quoting.
        String whereClause = "id = " + pageId;
        cursor = database.query("page", null, whereClause, null, null);
        try {
            if (null != cursor && cursor.moveToFirst()) {
                pagePair = new PagePair();
                pagePair.minValue = pageId;
                // The projection is null, so all columns come back in table order, id then
                // timestamp; index 1 is the timestamp.
                pagePair.maxValue = cursor.getInt(1);
            }

        } catch (Exception ex) {
            LogUtils.error(ex);
            // A read error gives the same null result as a missing row.
            pagePair = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pagePair;
    }

    public void savePage(int pageId, int timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("id", pageId);
        cv.put("timestamp", timestamp);
        database.replace("page", null, cv);
    }

    public static class PageTable implements BuildTable {

        @Override
        public String getName() {
            return "page";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS page ( id INTEGER PRIMARY KEY, timestamp INT )"
            };
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", "page", oldVersion, newVersion);
            // Versions 1 to 8 fall through to one shared branch; any other old version leaves the
            // table unchanged.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    if (newVersion > 8) {
                        database.execSQL("DROP TABLE page");
                        database.execSQL("CREATE TABLE IF NOT EXISTS page ( id INTEGER PRIMARY KEY, timestamp INT )");
                    }
                    break;
            }
        }
    }
}
