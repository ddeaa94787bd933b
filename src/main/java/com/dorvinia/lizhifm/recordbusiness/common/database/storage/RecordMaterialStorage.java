/*
 * Reads and maintains the record_material table through the shared DatabaseManager, keyed by
 * upload id. getMaterialJockeys lists the distinct jockey ids stored for one upload,
 * replaceUploadId moves rows still tagged with the placeholder upload id onto a real one, and
 * clearMaterials empties the table. MaterialTable supplies the schema used to create it.
 */
package com.dorvinia.lizhifm.recordbusiness.common.database.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.router.provider.record.db.IRecordMaterialStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RecordMaterialStorage implements IRecordMaterialStorage {

    private DatabaseManager database = DatabaseManager.getInstance();

    private RecordMaterialStorage() {
    }

    /**
     * Lazy singleton: the holder class is loaded, and the instance built, on the first call.
     */
    public static RecordMaterialStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final RecordMaterialStorage INSTANCE = new RecordMaterialStorage();
    }

    @Override
    public List<Long> getMaterialJockeys(long uploadId) {
        List<Long> mediaInfoList = new ArrayList<>();
        // Filter built by concatenating the numeric id, so no selection arguments are passed.
        String selection = "upload_id = " + uploadId;
        Cursor cursor = database.query("record_material",null,selection,null,null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
                    // 根据jockeyId查询列表是否已存在，若不存在再添加
                    boolean isExist = mediaInfoList.contains(jockeyId);
                    // Keeps first-seen order: jockey values 5, 7, 5 give the list [5, 7].
                    if (!isExist) {
                        mediaInfoList.add(jockeyId);
                    }
                }
            } catch (Exception ex) {
                // Any read error is logged and the ids gathered so far are still returned.
                LogUtils.error(ex);
            } finally {
                cursor.close();
            }
        }
        return mediaInfoList;
    }

    /**
     * Returns true only if at least one placeholder row was updated; with no such rows it returns
     * false and changes nothing.
     */
    public boolean replaceUploadId(long uploadId) {
        ContentValues values = new ContentValues();
        values.put("upload_id", uploadId);
        // 8888 为占位的 upload_id
        return database.update("record_material", values, "upload_id = 8888", null) > 0;
    }

    public boolean clearMaterials() {
        // A null where clause deletes every row; false means the table was already empty.
        return database.delete("record_material", null, null) > 0;
    }


    public static class MaterialTable implements BuildTable {

        @Override
        public String getName() {
            return "record_material";
        }

        @Override
        public String[] onCreate() {
            StringBuilder sb = new StringBuilder();
            // IF NOT EXISTS makes the statement harmless when the table is already there.
            sb.append("CREATE TABLE IF NOT EXISTS record_material ( ")
                    .append("contribution_id INTEGER, ")
                    .append("start_time INT, ")
                    .append("owner INT, ")
                    .append("upload_id INT,")
                    .append("jockey INT)");
            return new String[]{sb.toString()};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {}
    }

}
