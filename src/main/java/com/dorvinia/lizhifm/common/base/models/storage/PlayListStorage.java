/*
 * Persists play lists in the user_play_list SQLite table through the shared DatabaseManager and
 * reads them back into PlayList beans. save writes a play list by deleting any row with the same
 * id and inserting a new one, storing icons, tags and category as Gson JSON text. getPlayList
 * reverses this for the first matching row. isOwner uses getPlayList and the session database to
 * compare the stored owner id with the logged-in uid. The nested PlayListTable supplies the create
 * statement and the version-gated ALTER TABLE steps, and both classes take their column names from
 * the same static fields.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.List;

@NBSInstrumented
public class PlayListStorage {

    /**
     * Table and column names shared by the read and write methods and by PlayListTable, so a
     * rename here changes the schema and every query together; the "wave" column has no field and
     * is spelled as a literal in each place.
     */
    private static String tableName = "user_play_list";
    private static String idColumn = "id";
    private static String nameColumn = "name";
    private static String introColumn = "intro";
    private static String coverColumn = "cover";
    private static String operateTagColumn = "operate_tag";
    private static String iconsColumn = "icons";
    private static String sizeColumn = "size";
    private static String timestampColumn = "timestamp";
    private static String userIdColumn = "user_id";
    private static String shareUrlColumn = "share_url";
    private static String permissionColumn = "permission";
    private static String favorCountColumn = "favor_count";
    private static String shareCountColumn = "share_count";
    private static String categoryColumn = "category";
    private static String tagsColumn = "tags";

    private DatabaseManager database;

    /**
     * Holder idiom: InstanceHolder is initialized on the first getInstance call, so the single
     * instance is created lazily and only once without explicit locking.
     */
    private static class InstanceHolder {
        private static final PlayListStorage instance = new PlayListStorage();
    }

    public static PlayListStorage getInstance() {
        return InstanceHolder.instance;
    }


    private PlayListStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Returns null when no row has this id; otherwise returns a new PlayList filled from the first
     * matching row. The object exists before the try block starts, so a failure partway through
     * reading is only logged. The partly filled PlayList is still returned, and fields after the
     * failing column keep their defaults.
     */
    public com.dorvinia.lizhifm.common.base.models.bean.PlayList getPlayList(long playListId) {
        com.dorvinia.lizhifm.common.base.models.bean.PlayList playList = null;
        // The id is a long concatenated into the where clause, so it needs no quoting; the cursor
        // is closed on both branches below.
        Cursor cursor = database.query(tableName, null, idColumn + "=" + playListId, null, null);
        if (cursor.getCount() > 0) {
            playList = new com.dorvinia.lizhifm.common.base.models.bean.PlayList();
            try {
                cursor.moveToPosition(0);
                playList.id = cursor.getLong(cursor.getColumnIndex(idColumn));
                playList.name = cursor.getString(cursor.getColumnIndex(nameColumn));
                playList.intro = cursor.getString(cursor.getColumnIndex(introColumn));
                playList.cover = cursor.getString(cursor.getColumnIndex(coverColumn));
                playList.operateTag = cursor.getString(cursor.getColumnIndex(operateTagColumn));
                // One Gson object decodes both the icons and the tags JSON arrays written by save;
                // the instanceof test holds for this object, so decoding goes through
                // NBSGsonInstrumentation.fromJson.
                Gson gson = new Gson();
                String iconJson = cursor.getString(cursor.getColumnIndex(iconsColumn));
                java.lang.reflect.Type iconsType = new TypeToken<List<String>>() {}.getType();
                // Decoded icons are appended to the bean's existing icons list rather than
                // replacing it.
                playList.icons.addAll((List<String>) (!(gson instanceof Gson) ? gson.fromJson(iconJson, iconsType)
                        : NBSGsonInstrumentation.fromJson(gson, iconJson, iconsType)));
                playList.size = cursor.getInt(cursor.getColumnIndex(sizeColumn));
                playList.timeStamp = cursor.getInt(cursor.getColumnIndex(timestampColumn));
                long userId = cursor.getLong(cursor.getColumnIndex(userIdColumn));
                // Only the owner's id is stored, so owner is a SimpleUser built from that id
                // alone; isOwner compares against this value.
                playList.owner = new SimpleUser(userId);
                playList.shareUrl = cursor.getString(cursor.getColumnIndex(shareUrlColumn));
                playList.permission = cursor.getInt(cursor.getColumnIndex(permissionColumn));
                playList.favorCount = cursor.getInt(cursor.getColumnIndex(favorCountColumn));
                playList.shareCount = cursor.getInt(cursor.getColumnIndex(shareCountColumn));
                // The "wave" column exists only in tables created with the full schema or upgraded
                // past version 81.
                playList.waveband = cursor.getString(cursor.getColumnIndex("wave"));
                // Tags are read here but decoded after category; when StringUtils2.isEmpty reports
                // the text empty, playList.tags is left untouched instead of being passed to Gson.
                String tags = cursor.getString(cursor.getColumnIndex(tagsColumn));
                // Category is stored as Gson JSON by save and decoded here through
                // LabelClass.fromJson.
                playList.category = LabelClass.fromJson(cursor.getString(cursor.getColumnIndex(categoryColumn)));
                if (!StringUtils2.isEmpty(tags)) {
                    java.lang.reflect.Type tagsType = new TypeToken<List<String>>() {}
                            .getType();
                    playList.tags.addAll((List<String>) (!(gson instanceof Gson) ? gson.fromJson(tags, tagsType)
                            : NBSGsonInstrumentation.fromJson(gson, tags, tagsType)));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return playList;
    }

    /**
     * Writes the play list as a single row keyed by id. The table declares no primary key, so
     * deleting every row with this id and then inserting is what keeps one row per play list. For
     * example, saving id 7 twice leaves one row for 7, not two.
     */
    public void save(com.dorvinia.lizhifm.common.base.models.bean.PlayList playList) {
        DatabaseManager deleteDb = database;
        String deleteTable = tableName;
        String whereClause = idColumn + " = " + playList.id;
        // The delete and the insert below each use NBSSQLiteInstrumentation when the manager
        // object is an SQLiteDatabase, and otherwise call the DatabaseManager's own method; either
        // way the same statement reaches the table.
        if (!((Object) deleteDb instanceof SQLiteDatabase)) {
            deleteDb.delete(deleteTable, whereClause, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) deleteDb, deleteTable, whereClause, null);
        }
        ContentValues values = new ContentValues();
        values.put(idColumn, playList.id);
        values.put(nameColumn, playList.name);
        values.put(introColumn, playList.intro);
        values.put(coverColumn, playList.cover);
        values.put(operateTagColumn, playList.operateTag);
        String iconsKey = iconsColumn;
        Gson iconsGson = new Gson();
        List<String> icons = playList.icons;
        // Lists and the category go in as Gson JSON text so that getPlayList can rebuild them.
        values.put(iconsKey, !(iconsGson instanceof Gson) ? iconsGson.toJson(icons) : NBSGsonInstrumentation.toJson(iconsGson, icons));
        values.put(sizeColumn, playList.size);
        values.put(timestampColumn, playList.timeStamp);
        // A null owner is stored as user id 0, so getPlayList later builds an owner SimpleUser
        // with id 0.
        values.put(userIdColumn, playList.owner == null ? 0L : playList.owner.userId);
        values.put(shareUrlColumn, playList.shareUrl);
        values.put(permissionColumn, playList.permission);
        values.put(favorCountColumn, playList.favorCount);
        values.put(shareCountColumn, playList.shareCount);
        String tagsKey = tagsColumn;
        Gson tagsGson = new Gson();
        List<String> tags = playList.tags;
        values.put(tagsKey, !(tagsGson instanceof Gson) ? tagsGson.toJson(tags) : NBSGsonInstrumentation.toJson(tagsGson, tags));
        String categoryKey = categoryColumn;
        Gson categoryGson = new Gson();
        LabelClass labelClass = playList.category;
        values.put(categoryKey, !(categoryGson instanceof Gson) ? categoryGson.toJson(labelClass) : NBSGsonInstrumentation.toJson(categoryGson, labelClass));
        // waveband goes into the literal "wave" column, matching the read in getPlayList.
        values.put("wave", playList.waveband);
        DatabaseManager insertDb = database;
        String table = tableName;
        if (!((Object) insertDb instanceof SQLiteDatabase)) {
            insertDb.insert(table, null, values);
        } else {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) insertDb, table, null, values);
        }
    }

    /**
     * True only when a session is logged in, a row for playListId exists, and its stored owner id
     * equals the session uid. Any other case gives false: no login, no row, or a read that failed
     * before owner was set. The answer reflects the last save to this table.
     */
    public boolean isOwner(long playListId) {
        boolean isOwner = false;

        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            PlayList playList = getPlayList(playListId);
            if (playList != null && playList.owner != null) {
                isOwner =  (sessionDBHelper.getUid() == playList.owner.userId);
            }
        }

        return isOwner;
    }

    /**
     * Schema builder for user_play_list, used through BuildTable. onCreate yields the full current
     * column set in one CREATE TABLE IF NOT EXISTS statement, while onUpdate adds columns to
     * tables made under older versions.
     */
    public static class PlayListTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String[] sqls = new String[]{"CREATE TABLE IF NOT EXISTS "+tableName+" ( "
                    + idColumn
                    + " INTEGER, "
                    + nameColumn
                    + " TEXT, "
                    + introColumn
                    + " INT, "
                    + coverColumn
                    + " INT, "
                    + operateTagColumn
                    + " INT, "
                    + iconsColumn
                    + " INT, "
                    + sizeColumn
                    + " TEXT, "
                    + timestampColumn
                    + " TEXT, "
                    + userIdColumn
                    + " TEXT, "
                    + shareUrlColumn
                    + " INT, "
                    + permissionColumn
                    + " INT, "
                    + favorCountColumn
                    + " INT, "
                    + shareCountColumn
                    + " INT, "
                    + "wave"
                    + " TEXT, "
                    + categoryColumn
                    + " TEXT, "
                    + tagsColumn
                    + " TEXT) "
            };
            return sqls;
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Each step runs when the upgrade range crosses its version, independently of the
            // others. Going from 60 to 82 runs all four in ascending order, 70 to 81 runs only the
            // category and wave step, and 82 to 90 runs none.
            if (oldVersion < 62 && newVersion >= 62) {
                addFavorCountColumn(database);
            }

            if (oldVersion < 67 && newVersion >= 67) {
                addShareCountAndTagsColumns(database);
            }

            if (oldVersion < 81 && newVersion >= 81) {
                addCategoryAndWaveColumns(database);
            }
            if (oldVersion < 82 && newVersion >= 82) {
                addOperateTagColumn(database);
            }
        }

        private void addFavorCountColumn(DatabaseManager database) {
            // The DEFAULT gives existing rows a favor_count of 0.
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + favorCountColumn + " INT DEFAULT 0");
        }

        private void addShareCountAndTagsColumns(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + shareCountColumn + " INT DEFAULT 0");
            // tags gets no default, so existing rows hold null tags, which getPlayList skips
            // through its empty check.
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + tagsColumn + " TEXT");
        }

        private void addCategoryAndWaveColumns(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + categoryColumn + " TEXT");
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "wave" + " TEXT");
        }
        private void addOperateTagColumn(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + operateTagColumn + " TEXT");
        }
    }
}
