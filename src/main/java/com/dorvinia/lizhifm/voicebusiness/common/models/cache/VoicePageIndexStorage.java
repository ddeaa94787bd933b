/*
 * Keeps a local SQLite table that records, for each voice id, the page number it was saved under
 * and the user it belongs to. savePageIndexes writes the rows. getPageIndex finds a voice's page,
 * and getPageIndexes lists a user's distinct pages in ascending order. getNeighborVoiceIds
 * combines these with getVoiceIdsByPage to collect the voice ids on a voice's own page and on the
 * pages next to it in that list. Every query goes through the DatabaseManager fetched in the
 * constructor, and the nested table class builds the CREATE statement from the column-type map.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class VoicePageIndexStorage {

    private DatabaseManager database;

    private static String tableName = "voice_page_index";
    private static String voiceIdColumn = "voiceId";
    private static String pageIndexColumn = "page_index";
    private static String userIdColumn = "userId";
    /**
     * Maps each column name to its SQLite type; onCreate turns it into the schema, so column order
     * in the statement follows HashMap iteration order.
     */
    private static Map<String, String> columnTypes = new HashMap<>();


    static {
        columnTypes.put(voiceIdColumn, "INTEGER");
        columnTypes.put(pageIndexColumn, "INT");
        columnTypes.put(userIdColumn, "INTEGER");
    }

    /**
     * The holder class is loaded on the first call, so the shared instance is created lazily.
     */
    public static VoicePageIndexStorage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final VoicePageIndexStorage INSTANCE = new VoicePageIndexStorage();
    }

    public VoicePageIndexStorage() {
        this.database = DatabaseManager.getInstance();
    }


    /**
     * An empty list writes nothing; every voice id in the list gets the same page index and user
     * id.
     */
    public void savePageIndexes(int index, long userId, List<Long> voiceIds) {
        for (long voiceId : voiceIds) {
            // The created table declares no key, so replace alone would add a second row; deleting
            // by voice id first, for any user, moves a voice saved at page 1 and later at page 2
            // to page 2 alone.
            database.delete(tableName, voiceIdColumn + " = " + voiceId, null);

            ContentValues contentValues = new ContentValues();
            contentValues.put(voiceIdColumn, voiceId);
            contentValues.put(pageIndexColumn, index);
            contentValues.put(userIdColumn, userId);

            database.replace(tableName, null, contentValues);
        }
    }

    /**
     * 获取页码列表
     *
     * @param userId
     * @return
     */
    public List<Integer> getPageIndexes(long userId) {
        // GROUP BY returns each page once and ORDER BY sorts them, so rows with pages 3, 1, 3 give
        // [1, 3].
        String sql = "select " + pageIndexColumn + " from " + tableName
                + " where " + userIdColumn + " = " + userId + " GROUP BY " + pageIndexColumn + " ORDER BY " + pageIndexColumn;

        List<Integer> pageIndexes = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (null != cursor && cursor.moveToNext()) {
                int pageIndex = cursor.getInt(cursor.getColumnIndex(pageIndexColumn));
                pageIndexes.add(pageIndex);
            }
        } catch (Exception e) {
            // Errors are printed and whatever was read so far is returned.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pageIndexes;
    }

    /**
     * 获取页码索引
     *
     * @param voiceId
     * @return
     */
    public int getPageIndex(long voiceId) {
        String sql = "select " + pageIndexColumn + " from " + tableName
                + " where " + voiceIdColumn + "=" + voiceId;

        // Stays -1 when the voice has no row or the query fails.
        int index = -1;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            // Only the first row is read; savePageIndexes leaves one row per voice.
            if (null != cursor && cursor.moveToNext()) {
                index = cursor.getInt(cursor.getColumnIndex(pageIndexColumn));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return index;
    }

    /**
     * 获取邻居节点id列表
     *
     * @param voiceId
     * @param userId
     * @return
     */
    public List<Long> getNeighborVoiceIds(long voiceId, long userId) {
        List<Long> voiceIds = new ArrayList<>();

        // The page is looked up by voice id alone, while the page list below belongs to userId.
        int pageIndex = getPageIndex(voiceId);


        List<Integer> pageIndexes = getPageIndexes(userId);

        // Neighbours are adjacent entries of the sorted list, not page ±1: with pages [1, 2, 4], a
        // voice on 4 yields ids from pages 2 and 4, and one on 2 yields ids from 1, 2 and 4, in
        // that order. A page of -1 matches nothing, so an empty list results.
        if (pageIndexes.size() != 0) {
            for (int i = 0; i < pageIndexes.size(); i++) {
                if (pageIndexes.get(i) == pageIndex) {
                    if (i != 0) {
                        if (i - 1 >= 0) {
                            List<Long> voiceIds1 = getVoiceIdsByPage(userId, pageIndexes.get(i - 1));
                            voiceIds.addAll(voiceIds1);
                        }
                    }

                    List<Long> voiceIds1 = getVoiceIdsByPage(userId, pageIndex);
                    voiceIds.addAll(voiceIds1);


                    if (i + 1 < pageIndexes.size()) {
                        List<Long> voiceIds2 = getVoiceIdsByPage(userId, pageIndexes.get(i + 1));
                        voiceIds.addAll(voiceIds2);
                    }
                }
            }
        }

        return voiceIds;
    }

    /**
     * 根据页码索引，获取声音id列表
     *
     * @param userId
     * @param pageIndex
     * @return
     */
    public List<Long> getVoiceIdsByPage(long userId, long pageIndex) {
        List<Long> voiceIds = new ArrayList<>();

        String sql = "select " + voiceIdColumn + " from " + tableName +
                " where " + userIdColumn + " = " + userId + " and " + pageIndexColumn + " = " + pageIndex
                + " order by " + pageIndexColumn;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);

            while (null != cursor && cursor.moveToNext()) {
                long voiceId = cursor.getLong(cursor.getColumnIndex(voiceIdColumn));
                voiceIds.add(voiceId);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return voiceIds;
    }


    /**
     * 删除电台数据
     *
     * @param userId
     * @return
     */
    public int deleteByUserId(long userId) {
        // Removes the user's rows on every page; rows of other users stay.
        return database.delete(tableName, userIdColumn + " = " + userId, null);
    }


    /**
     * Supplies the table name, its creation statement and an upgrade hook through BuildTable.
     */
    public static class VoicePageIndexTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            List<String> columns = new ArrayList<>();
            Set<Map.Entry<String, String>> sets = columnTypes.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                // Each entry becomes a definition such as "voiceId INTEGER".
                String column = entry.getKey() + " " + entry.getValue();
                columns.add(column);
            }


            // IF NOT EXISTS lets the statement run again without failing once the table is there.
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                    + TextUtils.join(",", columns) + " )";
            return new String[]{sql};

        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }
}
