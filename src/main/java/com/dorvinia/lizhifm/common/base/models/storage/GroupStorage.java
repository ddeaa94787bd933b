/*
 * Persists paging state for groups in the SQLite table "groups" and reads it back as GroupEntity
 * objects. Rows are keyed by the triple (id, type, reverse). Writers either replace a whole row,
 * taken from a GroupEntity or from loose fields, or update selected columns of rows matched by id,
 * an optional type and reverse. Readers build a where string and hand it to queryGroup, which maps
 * the first matching row. Each write goes to DatabaseManager directly, or through
 * NBSSQLiteInstrumentation when the manager object is at runtime an SQLiteDatabase. The replace
 * calls also record a stamp for type 3 groups in the in-memory listStamps map, which is not
 * rebuilt from the table; GroupTable supplies the schema and the step-by-step migrations.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class GroupStorage {
    private DatabaseManager database;
    // Stamps of type 3 groups, keyed by group id
    private Map<Long, Integer> listStamps;

    /**
     * Private so that the single instance comes only from GroupStorageHolder; the map starts
     * empty, and the DatabaseManager fetched here is reused by every later call.
     */
    private GroupStorage() {
        this.listStamps = new HashMap();
        this.database = DatabaseManager.getInstance();
    }

    public static GroupStorage getInstance() {
        return GroupStorageHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class GroupStorageHolder {
        private static final GroupStorage INSTANCE = new GroupStorage();
    }

    /**
     * Writes every entity field except is_last_page and total_Count with a replace, so an existing
     * row with the same id, type and reverse is overwritten as a whole. With SQLite's REPLACE the
     * conflicting row is deleted and a new one inserted, so those two columns are not carried
     * over. Only type 3 entities also put their listStamp into listStamps.
     */
    public void saveGroup(GroupEntity groupEntity) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(groupEntity.id));
        value.put("title", groupEntity.title);
        value.put("group_stamp", Integer.valueOf(groupEntity.groupStamp));
        value.put("list_stamp", Integer.valueOf(groupEntity.listStamp));
        value.put("long_list_stamp", Long.valueOf(groupEntity.longListStamp));
        value.put("type", Integer.valueOf(groupEntity.type));
        value.put("page_index", Integer.valueOf(groupEntity.pageIndex));
        // The boolean goes in through ContentValues; queryGroup treats the column as true only
        // when it reads back 1.
        value.put("reverse", Boolean.valueOf(groupEntity.reverse));
        if (3 == groupEntity.type) {
            this.listStamps.put(Long.valueOf(groupEntity.id), Integer.valueOf(groupEntity.listStamp));
        }
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        // Runtime dispatch: if the manager object is an SQLiteDatabase the replace goes through
        // NBSSQLiteInstrumentation, otherwise through DatabaseManager's own replace. Both get the
        // same table, null column hack and values, and the same pattern recurs in every write
        // below.
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.replace(str, null, value);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) databaseManager, str, null, value);
        }
    }

    /**
     * Same replace as saveGroup but built from loose arguments and without long_list_stamp, so on
     * a replace that column, like is_last_page and total_Count, is not kept from an old row.
     */
    public void replaceGroupFields(long id, String title, int groupStamp, int listStamp, int type, int pageIndex, boolean reverse) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(id));
        value.put("title", title);
        value.put("group_stamp", Integer.valueOf(groupStamp));
        value.put("list_stamp", Integer.valueOf(listStamp));
        value.put("type", Integer.valueOf(type));
        value.put("page_index", Integer.valueOf(pageIndex));
        value.put("reverse", Boolean.valueOf(reverse));
        if (3 == type) {
            this.listStamps.put(Long.valueOf(id), Integer.valueOf(listStamp));
        }
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.replace(str, null, value);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) databaseManager, str, null, value);
        }
    }

    /**
     * Sets is_last_page and total_Count, and rewrites id, type and reverse, on rows selected by id
     * and reverse, plus type only when type > 0. Example: id 42, type 0 and reverse true give "id
     * = 42 AND reverse = 1", which matches that id's rows of every type. The affected row count is
     * only logged, never returned.
     */
    public void updateGroupPageState(long id, int type, int isLastPage, int totalCount, boolean reverse) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(id));
        value.put("type", Integer.valueOf(type));
        value.put("is_last_page", Integer.valueOf(isLastPage));
        value.put("total_Count", Integer.valueOf(totalCount));
        value.put("reverse", Boolean.valueOf(reverse));
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        // The reverse digit is appended later, inside whichever branch of the ternary runs; only
        // one branch is evaluated, so the builder receives the digit once.
        StringBuilder sb = new StringBuilder().append("id = ").append(id).append(type > 0 ? " AND type = " + type : "").append(" AND ").append("reverse").append(" = ");
        LogUtils.debug("updateGroup result=%s", Integer.valueOf(!((Object) databaseManager instanceof SQLiteDatabase) ? databaseManager.update(str, value, sb.append(!reverse ? 0 : 1).toString(), null) : NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) databaseManager, str, value, sb.append(!reverse ? 0 : 1).toString(), null)));
    }

    /**
     * Uses the same selection as updateGroupPageState but sets only is_last_page to flag; if no
     * row matches, nothing is written and no row is created.
     */
    public void updateLastPageFlag(long id, int type, int flag, boolean reverse) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(id));
        value.put("type", Integer.valueOf(type));
        value.put("is_last_page", Integer.valueOf(flag));
        value.put("reverse", Boolean.valueOf(reverse));
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        StringBuilder sb = new StringBuilder().append("id = ").append(id).append(type > 0 ? " AND type = " + type : "").append(" AND ").append("reverse").append(" = ");
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.update(str, value, sb.append(!reverse ? 0 : 1).toString(), null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) databaseManager, str, value, sb.append(!reverse ? 0 : 1).toString(), null);
        }
    }

    /**
     * Updates list_stamp on the matching rows through the shared id/type/reverse selection; unlike
     * the replace methods it leaves listStamps unchanged.
     */
    public void updateListStamp(long id, int type, boolean reverse, int listStamp) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(id));
        value.put("type", Integer.valueOf(type));
        value.put("reverse", Boolean.valueOf(reverse));
        value.put("list_stamp", Integer.valueOf(listStamp));
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        StringBuilder sb = new StringBuilder().append("id = ").append(id).append(type > 0 ? " AND type = " + type : "").append(" AND ").append("reverse").append(" = ");
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.update(str, value, sb.append(!reverse ? 0 : 1).toString(), null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) databaseManager, str, value, sb.append(!reverse ? 0 : 1).toString(), null);
        }
    }

    /**
     * Updates page_index only, using the same id, optional type and reverse selection as the other
     * update methods.
     */
    public void updatePageIndex(long id, int type, boolean reverse, int pageIndex) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(id));
        value.put("type", Integer.valueOf(type));
        value.put("reverse", Boolean.valueOf(reverse));
        value.put("page_index", Integer.valueOf(pageIndex));
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        StringBuilder sb = new StringBuilder().append("id = ").append(id).append(type > 0 ? " AND type = " + type : "").append(" AND ").append("reverse").append(" = ");
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.update(str, value, sb.append(!reverse ? 0 : 1).toString(), null);
        } else {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) databaseManager, str, value, sb.append(!reverse ? 0 : 1).toString(), null);
        }
    }

    /**
     * Shorthand for replaceGroupRecord with is_last_page 0, so the row is stored as not being the
     * last page.
     */
    public void saveGroupWithStamps(long id, String title, int groupStamp, long longListStamp, int type, int pageIndex) {
        replaceGroupRecord(id, title, groupStamp, longListStamp, type, pageIndex, 0);
    }

    /**
     * Replaces the row keyed by (id, type, false): reverse is written as false on every call and
     * list_stamp is not written. For type 3 the value stored in listStamps is groupStamp.
     */
    public void replaceGroupRecord(long id, String title, int groupStamp, long longListStamp, int type, int pageIndex, int isLastPage) {
        ContentValues value = new ContentValues();
        value.put("id", Long.valueOf(id));
        value.put("title", title);
        value.put("group_stamp", Integer.valueOf(groupStamp));
        value.put("long_list_stamp", Long.valueOf(longListStamp));
        value.put("type", Integer.valueOf(type));
        value.put("page_index", Integer.valueOf(pageIndex));
        value.put("reverse", Boolean.valueOf(false));
        value.put("is_last_page", Integer.valueOf(isLastPage));
        if (3 == type) {
            this.listStamps.put(Long.valueOf(id), Integer.valueOf(groupStamp));
        }
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.replace(str, null, value);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) databaseManager, str, null, value);
        }
    }

    /**
     * Matches on id and reverse only; because the key also includes type, several rows can match,
     * and queryGroup returns just the first the cursor yields.
     */
    public GroupEntity getGroupById(long id, boolean reverse) {
        StringBuilder builder = new StringBuilder("id = ").append(id);
        String selection = builder.append(" AND ").append("reverse").append(" = ").append(reverse ? 1 : 0).toString();
        return queryGroup(selection);
    }

    /**
     * Runs the where string over all columns and maps the first row to a GroupEntity. It returns
     * null when the cursor is null or empty, or when any read throws, for example on a column the
     * table lacks. The finally block closes the cursor on every path, including the early return.
     */
    private GroupEntity queryGroup(String where) {
        GroupEntity groupEntity = null;
        Cursor cursor = this.database.query(GroupTable.NAME, null, where, null, null);
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                groupEntity = new GroupEntity();
                groupEntity.id = cursor.getLong(cursor.getColumnIndex("id"));
                groupEntity.title = cursor.getString(cursor.getColumnIndex("title"));
                groupEntity.groupStamp = cursor.getInt(cursor.getColumnIndex("group_stamp"));
                groupEntity.listStamp = cursor.getInt(cursor.getColumnIndex("list_stamp"));
                groupEntity.longListStamp = cursor.getLong(cursor.getColumnIndex("long_list_stamp"));
                groupEntity.type = cursor.getInt(cursor.getColumnIndex("type"));
                groupEntity.pageIndex = cursor.getInt(cursor.getColumnIndex("page_index"));
                groupEntity.reverse = cursor.getInt(cursor.getColumnIndex("reverse")) == 1;
                // Both flags become true only for a stored 1, so a NULL is_last_page left by a
                // replace reads as false.
                groupEntity.isLastPage = cursor.getInt(cursor.getColumnIndex("is_last_page")) == 1;
                groupEntity.totalCount = cursor.getInt(cursor.getColumnIndex("total_Count"));
            } catch (Exception e) {
                LogUtils.error(e);
                groupEntity = null;
            } finally {
                cursor.close();
            }
        }
        return groupEntity;
    }

    /**
     * Has no reverse filter: when both a reverse and a non-reverse row exist, whichever the cursor
     * yields first is returned.
     */
    public GroupEntity getGroupByIdAndType(long id, int type) {
        String selection = "id = " + id + " AND type = " + type;
        return queryGroup(selection);
    }

    /**
     * Reads only total_Count for id and type and returns 0 when no row matches, the cursor is null
     * or the read fails, so a missing row and a zero count look alike.
     */
    public int getTotalCount(long id, int type) {
        Cursor cursor = this.database.query(GroupTable.NAME, new String[]{"total_Count"}, "id = " + id + " AND type = " + type, null, null);
        int totalCount = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    totalCount = cursor.getInt(cursor.getColumnIndex("total_Count"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return totalCount;
    }

    /**
     * Filters on all three primary key columns, so at most one row can match.
     */
    public GroupEntity getGroupByIdTypeReverse(long id, int type, boolean reverse) {
        StringBuilder builder = new StringBuilder("id = ").append(id);
        StringBuilder append = builder.append(" AND ").append("type").append(" = ").append(type);
        String selection = append.append(" AND ").append("reverse").append(" = ").append(reverse ? 1 : 0).toString();
        return queryGroup(selection);
    }

    /**
     * Sets one integer column named by the caller, using the same selection as the other updates;
     * the column name goes into ContentValues as given, and the affected row count is only logged.
     */
    public void updateColumn(long id, int type, String column, int value, boolean reverse) {
        ContentValues values = new ContentValues();
        values.put(column, Integer.valueOf(value));
        DatabaseManager databaseManager = this.database;
        String str = GroupTable.NAME;
        StringBuilder sb = new StringBuilder().append("id = ").append(id).append(type > 0 ? " AND type = " + type : "").append(" AND ").append("reverse").append(" = ");
        LogUtils.debug("updateColumn result=%s", Integer.valueOf(!((Object) databaseManager instanceof SQLiteDatabase) ? databaseManager.update(str, values, sb.append(!reverse ? 0 : 1).toString(), null) : NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) databaseManager, str, values, sb.append(!reverse ? 0 : 1).toString(), null)));
    }

    /**
     * Schema provider for the groups table: onCreate gives the current layout, with the composite
     * key (id, type, reverse) and an index on id, and onUpdate migrates older layouts.
     */
    @NBSInstrumented
    public static class GroupTable implements BuildTable {
        public static final String NAME = "groups";

        @Override
        public String getName() {
            return NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS groups( id INTEGER, title TEXT, group_stamp INT, list_stamp INT, type INT,page_index INT,long_list_stamp INT, reverse INT, is_last_page INT8, total_Count INT, PRIMARY KEY(id, type, reverse))", "CREATE INDEX id_index_on_groups ON groups (id)"};
        }

        /**
         * Enters at the case for oldVersion and runs every later block, each guarded by
         * newVersion. Example: old 15 and new 30 add page_index, then add long_list_stamp, rebuild
         * the table with reverse 0, add is_last_page and total_Count, and stop there because 30 is
         * not above 38. Versions outside 1–44 reach default and change nothing.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Each step falls through so that all later migrations are applied too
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
                case 11:
                case 12:
                case 13:
                case 14:
                    if (newVersion > 14) {
                        try {
                            // Rebuilds into the five-column layout keyed by (id, type), copying
                            // rows in rowid order; a failure is only logged, and the later steps
                            // still run.
                            db.execSQL("ALTER TABLE groups RENAME TO groups_01");
                            db.execSQL("CREATE TABLE IF NOT EXISTS groups( id INTEGER, title TEXT, group_stamp INT, list_stamp INT, type INT, PRIMARY KEY(id, type))");
                            db.execSQL("CREATE INDEX id_index_on_groups ON groups (id)");
                            db.execSQL("INSERT INTO groups(id, title, group_stamp, list_stamp, type) SELECT id, title, group_stamp, list_stamp, type FROM groups_01 ORDER BY rowid asc");
                            db.execSQL("DROP TABLE IF EXISTS groups_01");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 15:
                    if (newVersion > 15) {
                        try {
                            db.execSQL("ALTER TABLE groups ADD COLUMN page_index INT");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 16:
                case 17:
                    if (newVersion > 17) {
                        try {
                            db.execSQL("ALTER TABLE groups ADD COLUMN long_list_stamp INT");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 18:
                case 19:
                case 20:
                    if (newVersion > 20) {
                        try {
                            // The index is dropped first because it stays attached to the renamed
                            // table, and SQLite index names are global, so the CREATE INDEX in
                            // onCreate would otherwise fail.
                            db.execSQL("DROP INDEX id_index_on_groups");
                            db.execSQL("ALTER TABLE groups RENAME TO groups_01");
                            String[] statements = onCreate();
                            for (String statement : statements) {
                                db.execSQL(statement);
                            }
                            // Copies the old rows with reverse fixed to 0; is_last_page and
                            // total_Count stay NULL until a later step or write fills them.
                            db.execSQL("INSERT INTO groups(id, title, group_stamp, list_stamp, type, page_index, long_list_stamp, reverse) SELECT id, title, group_stamp, list_stamp, type, page_index, long_list_stamp, 0 FROM groups_01 ");
                            db.execSQL("DROP TABLE groups_01");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    if (newVersion > 29) {
                        try {
                            db.execSQL("ALTER TABLE groups ADD COLUMN is_last_page INT8");
                            db.execSQL("ALTER TABLE groups ADD COLUMN total_Count INT");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                    if (newVersion > 38) {
                        // Clears every stored group; unlike the other steps this one has no try
                        // block, so an error here propagates to the caller of onUpdate.
                        db.execSQL("DELETE FROM groups");
                    }
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                    if (newVersion > 44) {
                        // Removes only type 16 rows, using the same instrumentation dispatch as
                        // the storage writes.
                        if (!((Object) db instanceof SQLiteDatabase)) {
                            db.delete("groups", "type = 16", null);
                        } else {
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) db, "groups", "type = 16", null);
                        }
                    }
                    break;
                default:
                    return;
            }
        }
    }
}
