/*
 * Saves one paged voice-card scene per tag in the podcast_voice_cards_scene table: the page
 * reached, version and header timestamps, the last-page marker, header data, and the loaded card
 * ids as a JSON array. saveScene deletes the tag's row and then inserts the new one. getScene
 * rebuilds a VoiceCardsScene from the first row for a tag. VoiceCardsSceneTable creates the table
 * and adds the header_page_id column when upgrading past version 67.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音卡片场景分页数据保存
 * <p>
 * Voice cards dao
 */
@NBSInstrumented
public class VoiceCardsSceneDao {
    private static String tableName = "podcast_voice_cards_scene";
    private static String tagColumn = "tag";
    private static String pageColumn = "page";
    private static String dataVersionTimeColumn = "data_version_time";
    private static String headerTimestampColumn = "header_timestamp";
    private static String isLastPageColumn = "is_last_page";
    private static String voiceCardsColumn = "voice_cards";
    private static String headerColumn = "header";
    private static String headerPageIdColumn = "header_page_id";
    /**
     * The shared DatabaseManager that every read and write here goes through.
     */
    private DatabaseManager database = DatabaseManager.getInstance();

    /**
     * Holds the shared instance, built when getInstance first runs.
     */
    private static class InstanceHolder {
        private static final VoiceCardsSceneDao instance = new VoiceCardsSceneDao();
    }

    public static VoiceCardsSceneDao getInstance() {
        return VoiceCardsSceneDao.InstanceHolder.instance;
    }

    /**
     * Gets scene.
     *
     * @param sceneTag the scene tag
     * @return the scene
     */
    public VoiceCardsScene getScene(String sceneTag) {
        VoiceCardsScene scene = null;
        // The tag is bound as a query argument, not joined into the SQL text. A null tag becomes
        // the text "null".
        Cursor cursor = database.query(tableName, null, tagColumn + "=?", new String[]{String.valueOf(sceneTag)}, null);
        // With no row the cursor is closed and null is returned. If reading fails after the scene
        // object is created, the partly filled scene is returned instead of null.
        if (cursor.getCount() > 0) {
            try {
                cursor.moveToPosition(0);
                scene = new VoiceCardsScene();
                scene.tag = sceneTag;
                scene.page = cursor.getInt(cursor.getColumnIndex(pageColumn));
                scene.dataVersionTime = cursor.getLong(cursor.getColumnIndex(dataVersionTimeColumn));
                scene.headerTimestamp = cursor.getLong(cursor.getColumnIndex(headerTimestampColumn));
                // Only a stored 1 reads as true, matching what saveScene writes.
                scene.isLastPage = (cursor.getInt(cursor.getColumnIndex(isLastPageColumn)) == 1);
                Gson gSon = new Gson();
                String voiceArrayString = cursor.getString(cursor.getColumnIndex(voiceCardsColumn));
                // The TypeToken tells Gson to build the array as a List of Long values, so the ids
                // keep their numeric type.
                Type cardsType = new TypeToken<List<Long>>() {
                }.getType();
                List<Long> list = (List<Long>) (!(gSon instanceof Gson) ? gSon.fromJson(voiceArrayString, cardsType)
                        : NBSGsonInstrumentation.fromJson(gSon, voiceArrayString, cardsType));
                // A null or empty JSON string parses to null, which leaves voiceCards empty.
                if (list != null) {
                    scene.voiceCards.addAll(list);
                }
                scene.header = cursor.getString(cursor.getColumnIndex(headerColumn));
                scene.headerPageId = cursor.getInt(cursor.getColumnIndex(headerPageIdColumn));
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return scene;
    }

    /**
     * Save scene.
     *
     * @param scene the scene
     */
    public void saveScene(VoiceCardsScene scene) {
        // A null scene is ignored.
        if (scene == null) {
            return;
        }
        // The table has no key on tag, so the delete is what keeps a single row per tag. Without
        // it, replace would add duplicates, and getScene would read only the first one.
        deleteScene(scene.tag);
        ContentValues values = new ContentValues();
        values.put(tagColumn, scene.tag);
        values.put(pageColumn, scene.page);
        values.put(dataVersionTimeColumn, scene.dataVersionTime);
        values.put(headerTimestampColumn, scene.headerTimestamp);
        values.put(isLastPageColumn, scene.isLastPage ? 1 : 0);

        Gson gSon = new Gson();
        // Serializes the id list as a JSON array, e.g. ids 12 and 34 become [12,34], which
        // getScene parses back.
        String voiceCardsJson = !(gSon instanceof Gson) ? gSon.toJson(scene.voiceCards)
                : NBSGsonInstrumentation.toJson(gSon, scene.voiceCards);
        values.put(voiceCardsColumn, voiceCardsJson);

        values.put(headerColumn, scene.header);
        values.put(headerPageIdColumn, scene.headerPageId);
        // When the manager object is itself a SQLiteDatabase, the write goes through the
        // instrumentation helper. Otherwise it is called directly with the same arguments.
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(tableName, null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, tableName, null, values);
        }
    }

    /**
     * Delete scene int.
     *
     * @param sceneTag the scene tag
     * @return the int
     */
    public int deleteScene(String sceneTag) {
        // Returns the number of rows removed, 0 when the tag had none.
        if (!((Object) database instanceof SQLiteDatabase)) {
            return database.delete(tableName, tagColumn + "=?", new String[]{String.valueOf(sceneTag)});
        } else {
            return NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, tagColumn + "=?", new String[]{String.valueOf(sceneTag)});
        }

    }


    /**
     * In-memory form of one stored row. voiceCards is final and starts empty: getScene appends the
     * parsed ids to it, and saveScene serializes it.
     */
    public static final class VoiceCardsScene {
        /**
         * tag
         */
        public String tag;
        /**
         * page
         */
        public int page;
        /**
         * dataVersionTime
         */
        public long dataVersionTime;
        /**
         * headerTimestamp
         */
        public long headerTimestamp;
        /**
         * last page
         */
        public boolean isLastPage;
        /**
         * voice card ids
         */
        public final List<Long> voiceCards = new LinkedList<>();
        /**
         * header
         */
        public String header;
        /**
         * 首图pageId
         */
        public int headerPageId;
    }

    /**
     * The create statement already includes header_page_id, so only databases made before version
     * 68 need the upgrade step.
     */
    public static class VoiceCardsSceneTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                            + tagColumn + " TEXT , "
                            + pageColumn + " INTEGER , "
                            + dataVersionTimeColumn + " INTEGER , "
                            + headerTimestampColumn + " INTEGER , "
                            + isLastPageColumn + " INTEGER , "
                            + headerPageIdColumn + " INTEGER , "
                            + voiceCardsColumn + " TEXT , "
                            + headerColumn + " TEXT )"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Runs once when crossing into version 68: 60 to 70 adds the column, while 68 to 70
            // does nothing.
            if (oldVersion <= 67 && newVersion >= 68) {
                addHeaderPageIdColumn(db);
            }
        }

        private void addHeaderPageIdColumn(DatabaseManager db) {
            // DEFAULT 0 makes existing rows read a header page id of 0.
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + headerPageIdColumn + " INT DEFAULT 0");
        }
    }
}
