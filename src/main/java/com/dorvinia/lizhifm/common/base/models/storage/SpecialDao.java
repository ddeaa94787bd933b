/*
 * Caches Special records in a local SQLite table, one row per id, through the shared
 * DatabaseManager. Writes go through saveSpecial (app bean) or saveSpecialProto (protobuf
 * message). Both first call loadSpecial to read the old row, so the stamp and type columns survive
 * the row replacement. Reads rebuild a whole Special from one row or fetch only its data count.
 * SpecialTable supplies the table name, the create statement and the version-by-version column
 * additions, and the DAO is a lazily built process-wide singleton.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.Special;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class SpecialDao {

    /**
     * Shared handle taken from DatabaseManager.getInstance() in the constructor and used by every
     * query and write below.
     */
    private DatabaseManager database;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private SpecialDao() {
        database = DatabaseManager.getInstance();
    }

    /**
     * The holder class is initialized on the first call, which the JVM does exactly once and
     * thread-safely, so every caller gets the same object.
     */
    public static SpecialDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a Special from the row whose id matches, or returns null when the cursor is null or
     * has no row. The id is appended straight into the where clause, e.g. id 42 gives "id = 42".
     * If reading any column throws, the error is logged, the cursor is still closed, and the
     * partly filled object built so far is returned.
     */
    public Special loadSpecial(long id) {
        Special special = null;
        Cursor cursor = database.query(SpecialTable.TABLE_NAME, null, SpecialTable.COLUMN_FIELD_ID + " = " + id, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    special = new Special();
                    special.id = id;
                    special.title = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_TITLE));
                    special.intro = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_INTOR));
                    // The thumb and original fields below are assigned into directly, so they must
                    // exist on a fresh Photo; if they do not, the exception is caught and logged
                    // below.
                    special.cover = new Photo();
                    // The cover file columns hold the joined url-plus-file string written by the
                    // save methods, so the whole string lands in thumb.file and original.file.
                    special.cover.thumb.file = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_COVER_T_FILE));
                    special.cover.thumb.width = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_COVER_T_W));
                    special.cover.thumb.height = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_COVER_T_H));
                    special.cover.original.file = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_COVER_O_FILE));
                    special.cover.original.width = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_COVER_O_W));
                    special.cover.original.height = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_COVER_O_H));
                    special.specialStamp = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_SPECIAL_STAMP));
                    special.listStamp = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_LIST_STAMP));
                    special.type = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FIELD_TYPE));
                    special.dataCount = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FILED_DATA_COUNT));
                    special.shareUrl = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FILED_SHARE_URL));
                    special.shareText = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FILED_SHARE_TEXT));
                    special.webUrl = cursor.getString(cursor.getColumnIndex(SpecialTable.COLUMN_FILED_WEB_URL));
                    special.flag = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FILED_FLAG));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return special;
    }

    /**
     * Reads only the data_count column for the id and returns 0 when there is no row, the cursor
     * is null or the read fails, so a missing record and a count of zero look the same to callers.
     */
    public int getDataCount(long id) {
        int count = 0;
        Cursor cursor = database.query(SpecialTable.TABLE_NAME, new String[]{SpecialTable.COLUMN_FILED_DATA_COUNT}, SpecialTable.COLUMN_FIELD_ID + " = " + id, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex(SpecialTable.COLUMN_FILED_DATA_COUNT));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Upserts by id with SQLite REPLACE, which deletes any row with the same primary key and
     * inserts a fresh one, so any column left out of cv ends up NULL. A null bean is ignored.
     */
    public void saveSpecial(Special bean) {
        if (bean != null) {
            Log.d("Special", "Special id = " + bean.id + "num = " + bean.dataCount);
            // Loaded before the write so the old special_stamp, list_stamp and type can be copied
            // into the new row; the bean's own values for these three fields are not written.
            Special specialItem = loadSpecial(bean.id);
            ContentValues cv = new ContentValues();
            cv.put(SpecialTable.COLUMN_FIELD_ID, bean.id);
            cv.put(SpecialTable.COLUMN_FIELD_TITLE, bean.title);
            cv.put(SpecialTable.COLUMN_FIELD_INTOR, bean.intro);
            cv.put(SpecialTable.COLUMN_FILED_SHARE_URL, bean.shareUrl);
            cv.put(SpecialTable.COLUMN_FILED_SHARE_TEXT, bean.shareText);
            cv.put(SpecialTable.COLUMN_FILED_WEB_URL, bean.webUrl);
            // With no cover, or with no thumb or original, those cover columns are not put, so
            // REPLACE clears them rather than keeping the old row's values.
            if (bean.cover != null) {
                if (bean.cover.thumb != null) {
                    // Stores the cover base url and the file name joined, e.g. url "img/" and file
                    // "a.jpg" give "img/a.jpg"; loadSpecial reads this whole string back as the
                    // file.
                    cv.put(SpecialTable.COLUMN_FIELD_COVER_T_FILE, bean.cover.url + bean.cover.thumb.file);
                    cv.put(SpecialTable.COLUMN_FIELD_COVER_T_W, bean.cover.thumb.width);
                    cv.put(SpecialTable.COLUMN_FIELD_COVER_T_H, bean.cover.thumb.height);
                }
                if (bean.cover.original != null) {
                    cv.put(SpecialTable.COLUMN_FIELD_COVER_O_FILE, bean.cover.url + bean.cover.original.file);
                    cv.put(SpecialTable.COLUMN_FIELD_COVER_O_W, bean.cover.original.width);
                    cv.put(SpecialTable.COLUMN_FIELD_COVER_O_H, bean.cover.original.height);
                }
            }
            cv.put(SpecialTable.COLUMN_FILED_DATA_COUNT, bean.dataCount);
            cv.put(SpecialTable.COLUMN_FILED_FLAG, bean.flag);
            // For an id with no stored row, the stamp and type columns are left out and start as
            // NULL.
            if (specialItem != null) {
                cv.put(SpecialTable.COLUMN_FIELD_SPECIAL_STAMP, specialItem.specialStamp);
                cv.put(SpecialTable.COLUMN_FIELD_LIST_STAMP, specialItem.listStamp);
                cv.put(SpecialTable.COLUMN_FIELD_TYPE, specialItem.type);
            }
            // When the handle is an SQLiteDatabase the write goes through
            // NBSSQLiteInstrumentation.replace, otherwise straight to DatabaseManager.replace;
            // both branches get the same table and values.
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.replace(SpecialTable.TABLE_NAME, null, cv);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, SpecialTable.TABLE_NAME, null, cv);
            }
        }
    }

    /**
     * Same upsert as saveSpecial, reading from the protobuf message instead; the message is
     * dereferenced at once, so callers must pass a non-null one. Cover columns are written only
     * when hasCover, and then hasThumb or hasOriginal, report the field as present.
     */
    public void saveSpecialProto(LZModelsPtlbuf.special bean) {
        Log.d("special", "special id = " + bean.getId() + " num = " + bean.getDataCount());
        Special specialItem = loadSpecial(bean.getId());
        ContentValues cv = new ContentValues();
        cv.put(SpecialTable.COLUMN_FIELD_ID, bean.getId());
        cv.put(SpecialTable.COLUMN_FIELD_TITLE, bean.getTitle());
        cv.put(SpecialTable.COLUMN_FIELD_INTOR, bean.getIntro());
        cv.put(SpecialTable.COLUMN_FILED_SHARE_URL, bean.getShareUrl());
        cv.put(SpecialTable.COLUMN_FILED_SHARE_TEXT, bean.getShareText());
        cv.put(SpecialTable.COLUMN_FILED_WEB_URL, bean.getWebUrl());
        if (bean.hasCover()) {
            LZModelsPtlbuf.photo cover = bean.getCover();
            if (cover.hasThumb()) {
                cv.put(SpecialTable.COLUMN_FIELD_COVER_T_FILE, cover.getUrl() + cover.getThumb().getFile());
                cv.put(SpecialTable.COLUMN_FIELD_COVER_T_W, cover.getThumb().getWidth());
                cv.put(SpecialTable.COLUMN_FIELD_COVER_T_H, cover.getThumb().getHeight());
            }
            if (cover.hasOriginal()) {
                cv.put(SpecialTable.COLUMN_FIELD_COVER_O_FILE, cover.getUrl() + cover.getOriginal().getFile());
                cv.put(SpecialTable.COLUMN_FIELD_COVER_O_W, cover.getOriginal().getWidth());
                cv.put(SpecialTable.COLUMN_FIELD_COVER_O_H, cover.getOriginal().getHeight());
            }
        }
        cv.put(SpecialTable.COLUMN_FILED_DATA_COUNT, bean.getDataCount());
        cv.put(SpecialTable.COLUMN_FILED_FLAG, bean.getFlag());
        if (specialItem != null) {
            cv.put(SpecialTable.COLUMN_FIELD_SPECIAL_STAMP, specialItem.specialStamp);
            cv.put(SpecialTable.COLUMN_FIELD_LIST_STAMP, specialItem.listStamp);
            cv.put(SpecialTable.COLUMN_FIELD_TYPE, specialItem.type);
        }
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(SpecialTable.TABLE_NAME, null, cv);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, SpecialTable.TABLE_NAME, null, cv);
        }
    }

    /**
     * Lazy holder: the instance is built when this nested class is first touched, which is the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static final SpecialDao instance = new SpecialDao();
    }

    /**
     * Schema description for the database layer: getName, onCreate and onUpdate give the table
     * name, its create SQL and its upgrade steps.
     */
    public static class SpecialTable implements BuildTable {

        public static final String TABLE_NAME = "special";
        public static final String COLUMN_FIELD_ID = "id";
        public static final String COLUMN_FIELD_TITLE = "title";
        public static final String COLUMN_FIELD_INTOR = "intor";
        public static final String COLUMN_FIELD_COVER_T_FILE = "cover_t_file";
        public static final String COLUMN_FIELD_COVER_T_W = "cover_t_w";
        public static final String COLUMN_FIELD_COVER_T_H = "cover_t_h";
        public static final String COLUMN_FIELD_COVER_O_FILE = "cover_o_file";
        public static final String COLUMN_FIELD_COVER_O_W = "cover_o_w";
        public static final String COLUMN_FIELD_COVER_O_H = "cover_o_h";
        public static final String COLUMN_FIELD_SPECIAL_STAMP = "special_stamp";
        public static final String COLUMN_FIELD_LIST_STAMP = "list_stamp";
        public static final String COLUMN_FIELD_TYPE = "type";
        public static final String COLUMN_FILED_DATA_COUNT = "data_count";
        public static final String COLUMN_FILED_SHARE_URL = "shareUrl";
        public static final String COLUMN_FILED_SHARE_TEXT = "shareText";
        public static final String COLUMN_FILED_WEB_URL = "webUrl";
        public static final String COLUMN_FILED_FLAG="flag";

        /**
         * The create statement already contains every column, so a freshly created table needs
         * none of the ALTER steps in onUpdate.
         */
        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                        COLUMN_FIELD_ID + " INTEGER PRIMARY KEY, " +
                        COLUMN_FIELD_TITLE + " TEXT, " +
                        COLUMN_FIELD_INTOR + " TEXT, " +
                        COLUMN_FIELD_COVER_T_FILE + " TEXT, " +
                        COLUMN_FIELD_COVER_T_W + " INT ," +
                        COLUMN_FIELD_COVER_T_H + " INT," +
                        COLUMN_FIELD_COVER_O_FILE + " TEXT ," +
                        COLUMN_FIELD_COVER_O_W + " INT ," +
                        COLUMN_FIELD_COVER_O_H + " INT , " +
                        COLUMN_FIELD_SPECIAL_STAMP + " INT, " +
                        COLUMN_FIELD_LIST_STAMP + " INT, " +
                        COLUMN_FIELD_TYPE + " INT, " +
                        COLUMN_FILED_DATA_COUNT + " INT, " +
                        COLUMN_FILED_SHARE_URL + " TEXT," +
                        COLUMN_FILED_SHARE_TEXT + " TEXT," +
                        COLUMN_FILED_WEB_URL + " TEXT," +
                        COLUMN_FILED_FLAG + " INT)";

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    SQL_CREATE
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE_NAME, oldVersion, newVersion);
            // The cases have no break, so control enters at oldVersion and falls through every
            // later step. Example: old 12 to new 30 skips the data_count step, adds shareUrl and
            // shareText because 30 > 16, then adds webUrl and flag because 30 > 27. Old 5 to new
            // 15 adds only data_count. Any oldVersion above 27 lands on default and changes
            // nothing.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Each step also checks newVersion, so an upgrade that stops early, e.g. 5 to
                    // 10, does not add columns that belong to a later schema.
                    if (newVersion > 10) {
                        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_FILED_DATA_COUNT + " INT";
                        db.execSQL(sql);
                    }
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    if (newVersion > 16) {
                        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_FILED_SHARE_URL + " TEXT";
                        db.execSQL(sql);
                        sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_FILED_SHARE_TEXT + " TEXT";
                        db.execSQL(sql);
                    }
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    if (newVersion > 27) {
                        String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_FILED_WEB_URL + " TEXT";
                        db.execSQL(sql);
                        sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_FILED_FLAG + " INT";
                        db.execSQL(sql);
                    }
                default:
                    break;
            }
        }
    }
}
