/*
 * Caches, per voice, the list of similar voice ids returned with it, together with each one's
 * report text and the second at which the row was written. saveVoices replaces a voice's whole set
 * by calling deleteByVoiceId and then inserting one row per voice that has an id. The getters read
 * that set back by voice id, its generation time by voice id, and a report string by similar-voice
 * id. SimilarityVoiceTable supplies the schema, which has no key or unique constraint, so every
 * insert adds a row.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相似电台数据库dao
 * <p>
 * The type Similarity voice dao.
 */
@NBSInstrumented
public class SimilarityVoiceDao {

    /**
     * The Table name.
     */
    public static String tableName = "similarity_voice";
    /**
     * The Voice id column.
     */
    public static String voiceIdColumn = "voice_id";
    /**
     * The Similarity voice id column.
     */
    public static String similarityVoiceIdColumn = "similarity_voice_id";
    /**
     * The Generation time column.
     */
    public static String generationTimeColumn = "generation_time";
    /**
     * The Report data column.
     */
    public static String reportDataColumn = "report_data";

    /**
     * Holds the shared instance, built when getInstance first runs.
     */
    private static class InstanceHolder {
        private static final SimilarityVoiceDao instance = new SimilarityVoiceDao();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SimilarityVoiceDao getInstance() {
        return SimilarityVoiceDao.InstanceHolder.instance;
    }

    private DatabaseManager database = DatabaseManager.getInstance();

    /**
     * Save voices.
     *
     * @param voiceId       the voice id
     * @param voices        the voices
     * @param reportRawData the report raw data
     */
    public void saveVoices(long voiceId, List<LZModelsPtlbuf.voice> voices, List<LZModelsPtlbuf.reportRawData> reportRawData) {
        // Clearing first keeps rows from an earlier save for this voice from mixing with the new
        // set.
        deleteByVoiceId(voiceId);
        for (int index = 0; index < voices.size(); index++) {
            LZModelsPtlbuf.voice voice = voices.get(index);
            if (voice.hasVoiceId()) {
                String reportData = "";
                // Report entries are matched to voices by list index. With 3 voices and 2 report
                // entries, the third voice gets an empty report. A voice skipped for lacking an id
                // also leaves its report entry unused.
                if (reportRawData.size() > index) {
                    try {
                        // A failed decode is logged, and the row is still inserted with an empty
                        // report.
                        reportData = new String(reportRawData.get(index).getContent().toByteArray(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.error(e);
                    }
                }
                insertSimilarVoice(voiceId, voice.getVoiceId(), reportData);
            }
        }

    }

    /**
     * Gets similar voice ids.
     *
     * @param voiceId the voice id
     * @return the similar voice ids
     */
    @NonNull
    public List<Long> getSimilarVoiceIds(long voiceId) {
        // Returns an empty list when the voice has no rows or the read fails. Ids come back in
        // cursor order.
        List<Long> similarVoiceIds = new ArrayList<>();
        Cursor cursor = database.query(tableName, new String[]{similarityVoiceIdColumn}, voiceIdColumn + "=" + voiceId, null, null);
        try {
            int similarIdIndex = cursor.getColumnIndex(similarityVoiceIdColumn);
            while (cursor.moveToNext()) {
                similarVoiceIds.add(cursor.getLong(similarIdIndex));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return similarVoiceIds;
    }

    /**
     * Gets generation time.
     *
     * @param voiceId the voice id
     * @return the generation time
     */
    public long getGenerationTime(long voiceId) {
        // Uses the first row for the voice. Each row stores seconds, so the result is
        // milliseconds: 1500 becomes 1500000. The result is 0 when there are no rows or on error.
        Cursor cursor = database.query(tableName, null, voiceIdColumn + "=" + voiceId, null, null);
        if (cursor.getCount() > 0) {
            try {
                cursor.moveToPosition(0);
                return cursor.getLong(cursor.getColumnIndex(generationTimeColumn)) * 1000;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Gets report data.
     *
     * @param similarityVoiceId the similarity voice id
     * @return the report data
     */
    public String getReportData(long similarityVoiceId) {

        // Matches on the similar-voice id alone, so when several voices list the same similar
        // voice, the first matching row's report is returned. The result is an empty string when
        // nothing matches or on error.
        Cursor cursor = database.query(tableName, null, similarityVoiceIdColumn + "=" + similarityVoiceId, null, null);
        if (cursor.getCount() > 0) {
            try {
                cursor.moveToPosition(0);
                return cursor.getString(cursor.getColumnIndex(reportDataColumn));
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return "";
        }
        if (cursor != null) {
            cursor.close();
        }
        return "";
    }

    /**
     * Delete by voice id.
     *
     * @param voiceId the voice id
     */
    public void deleteByVoiceId(long voiceId) {
        // Removes every similar-voice row stored for this voice.
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.delete(tableName, voiceIdColumn + " = " + voiceId, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, voiceIdColumn + " = " + voiceId, null);
        }
    }

    private void insertSimilarVoice(long voiceId, long similarVoiceId, String reportData) {
        ContentValues values = new ContentValues();
        values.put(voiceIdColumn, voiceId);
        values.put(similarityVoiceIdColumn, similarVoiceId);
        // timestamp is in seconds
        values.put(generationTimeColumn, (int) (System.currentTimeMillis() / 1000));
        values.put(reportDataColumn, reportData);
        // Without a unique constraint on the table, replace never finds a conflict and acts as a
        // plain insert.
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(tableName, null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, tableName, null, values);
        }
    }

    /**
     * The type Similarity voice table.
     */
    public static class SimilarityVoiceTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                            + voiceIdColumn + " INTEGER , "
                            + similarityVoiceIdColumn + " INTEGER , "
                            + generationTimeColumn + " INTEGER , "
                            + reportDataColumn + " TEXT )"
            };
        }

        /**
         * No migration steps: the table keeps its created shape across versions.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

}
