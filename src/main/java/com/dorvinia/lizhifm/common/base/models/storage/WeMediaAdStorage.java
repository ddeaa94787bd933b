/*
 * Caches ads in a local table, one row per reference id, holding thumbnail and original image file
 * names and sizes, an action string, start and end times, a timestamp and a type. saveAd writes an
 * ad with replace, findByRefIdAndType reads one back through fillFromCursor, and
 * deleteByRefIdAndType removes it. Because ref_id is the primary key, saving an ad replaces any
 * stored ad with the same ref_id, whatever its type. Every method uses one shared database manager
 * without a null check.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.ad.WeMediaAd;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class WeMediaAdStorage {
    /**
     * Taken from the shared database manager in the constructor.
     */
    private DatabaseManager database;

    private static class InstanceHolder {
        private static final WeMediaAdStorage INSTANCE = new WeMediaAdStorage();
    }

    public static WeMediaAdStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public WeMediaAdStorage() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * ref_id is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and keeps at most one row
     * per ref_id.
     */
    public static class WeMediaAdTable implements BuildTable {
        @Override
        public String getName() {
            return "we_media_ad";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS we_media_ad ( id INTEGER, img_t_f TEXT, img_t_w INT, img_t_h INT, img_o_f TEXT, img_o_w INT, img_o_h INT, action TEXT, start_time INT, end_time INT, timestamp INT, type INT, ref_id INTEGER PRIMARY KEY)"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
        }
    }

    /**
     * The cursor must already be on a row; a new Photo is created, and its thumb and original
     * parts are filled by looking up each column by name.
     */
    private void fillFromCursor(WeMediaAd weMediaAd, Cursor cursor) {
        weMediaAd.id = cursor.getLong(cursor.getColumnIndex("id"));
        weMediaAd.image = new Photo();
        weMediaAd.image.thumb.file = cursor.getString(cursor.getColumnIndex("img_t_f"));
        weMediaAd.image.thumb.width = cursor.getInt(cursor.getColumnIndex("img_t_w"));
        weMediaAd.image.thumb.height = cursor.getInt(cursor.getColumnIndex("img_t_h"));

        weMediaAd.image.original.file = cursor.getString(cursor.getColumnIndex("img_o_f"));
        weMediaAd.image.original.width = cursor.getInt(cursor.getColumnIndex("img_o_w"));
        weMediaAd.image.original.height = cursor.getInt(cursor.getColumnIndex("img_o_h"));
        weMediaAd.action = cursor.getString(cursor.getColumnIndex("action"));
        weMediaAd.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
        weMediaAd.endTime = cursor.getInt(cursor.getColumnIndex("end_time"));
        weMediaAd.timeStamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        weMediaAd.type = cursor.getInt(cursor.getColumnIndex("type"));
        weMediaAd.refId = cursor.getLong(cursor.getColumnIndex("ref_id"));
    }

    /**
     * Requires a non-null ad and image. Example: with ref 7 type 1 stored, saving ref 7 type 2
     * deletes the old row, so findByRefIdAndType(7, 1) then returns null.
     */
    public void saveAd(WeMediaAd weMediaAd) {
        ContentValues cv = new ContentValues();
        cv.put("id", Long.valueOf(weMediaAd.id));
        cv.put("img_t_f", weMediaAd.image.thumb.file);
        cv.put("img_t_w", Integer.valueOf(weMediaAd.image.thumb.width));
        cv.put("img_t_h", Integer.valueOf(weMediaAd.image.thumb.height));
        cv.put("img_o_f", weMediaAd.image.original.file);
        cv.put("img_o_w", Integer.valueOf(weMediaAd.image.original.width));
        cv.put("img_o_h", Integer.valueOf(weMediaAd.image.original.height));
        cv.put("action", weMediaAd.action);
        cv.put("start_time", Integer.valueOf(weMediaAd.startTime));
        cv.put("end_time", Integer.valueOf(weMediaAd.endTime));
        cv.put("timestamp", Integer.valueOf(weMediaAd.timeStamp));
        cv.put("type", Integer.valueOf(weMediaAd.type));
        cv.put("ref_id", Long.valueOf(weMediaAd.refId));
        // An SQLiteDatabase manager goes through the instrumentation helper; any other manager is
        // called directly.
        if (!((Object) this.database instanceof SQLiteDatabase)) {
            this.database.replace("we_media_ad", null, cv);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) this.database, "we_media_ad", null, cv);
        }
    }

    /**
     * Returns null when there is no cursor, no row, or the read throws, in which case the error is
     * logged; finally closes the cursor on every path, including the early returns.
     */
    public WeMediaAd findByRefIdAndType(long refId, int type) {
        Cursor cursor = this.database.query("we_media_ad", null, "ref_id = " + refId + " AND type = " + type, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            WeMediaAd weMediaAd = new WeMediaAd();
            fillFromCursor(weMediaAd, cursor);
            return weMediaAd;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A row with this ref_id but a different type is left in place.
     */
    public void deleteByRefIdAndType(long refId, int type) {
        if ((Object) this.database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this.database, "we_media_ad", "ref_id = " + refId + " AND type = " + type, null);
        } else {
            this.database.delete("we_media_ad", "ref_id = " + refId + " AND type = " + type, null);
        }
    }
}
