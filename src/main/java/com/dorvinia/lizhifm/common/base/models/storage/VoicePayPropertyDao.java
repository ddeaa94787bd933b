/*
 * Caches a payment property for each voice as Gson JSON text in a SQLite table keyed by voice id,
 * through the shared DatabaseManager. Callers reach one lazily built instance through the holder
 * class. setProperty wraps a protocol-buffer cost property in the bean and hands it to
 * saveProperty, which deletes the old rows for that id before inserting. getProperty parses the
 * first matching row back, or returns null when nothing matches or reading fails. The nested table
 * class gives the create statement.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class VoicePayPropertyDao {
    public static String TABLE_NAME = "voice_pay_property";//音频付费
    public static String COLUMN_VOICE_ID = "voice_id";
    public static String COLUMN_JSON_DATA = "json_data";

    private DatabaseManager database;

    private VoicePayPropertyDao() {
        this.database = DatabaseManager.getInstance();
    }

    public static VoicePayPropertyDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public VoicePayProperty getProperty(long voiceId) {
        Cursor query = database.query(TABLE_NAME, null, COLUMN_VOICE_ID + "=" + voiceId, null, null);
        try {
            if (query.getCount() > 0) {
                query.moveToPosition(0);
                // Only the first row is read; its JSON text is turned back into the bean.
                return new Gson().fromJson(query.getString(query.getColumnIndex(COLUMN_JSON_DATA)), VoicePayProperty.class);
            }
        } catch (Exception e) {
            // Column or JSON errors are logged and fall through to the null return.
            LogUtils.error(e);
        } finally {
            // Runs on every path, including the early return, so the cursor is always released.
            query.close();
        }
        return null;
    }

    public void setProperty(long voiceId, LZModelsPtlbuf.voiceCostProperty costProperty) {
        VoicePayProperty property = new VoicePayProperty(costProperty);
        saveProperty(voiceId, property);
    }

    public void saveProperty(long voiceId, VoicePayProperty obj) {
        // The voice_id column has no unique constraint, so replace alone would not overwrite;
        // deleting first keeps one row per id.
        deleteProperty(voiceId);
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_VOICE_ID, voiceId);
        contentValues.put(COLUMN_JSON_DATA, new Gson().toJson(obj));
        database.replace(TABLE_NAME, null, contentValues);
    }

    private void deleteProperty(long voiceId) {
        database.delete(TABLE_NAME, COLUMN_VOICE_ID + " = " + voiceId, null);
    }

    public static class VoicePayPropertyTable implements BuildTable {

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            String sql = "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME + " ( " +
                    COLUMN_VOICE_ID + " INTEGER , " +
                    COLUMN_JSON_DATA + " TEXT)";
            return new String[]{sql};
        }

        @Override
        public void onUpdate(DatabaseManager sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, when the JVM initializes this holder class.
         */
        private static final VoicePayPropertyDao INSTANCE = new VoicePayPropertyDao();
    }
}
