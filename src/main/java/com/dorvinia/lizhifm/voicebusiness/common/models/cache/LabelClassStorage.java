/*
 * Caches label classes (id, name, rank) in the label_class table, where id is the primary key,
 * through a singleton that implements ILabelClassStorage. Writes take protobuf labelClass messages
 * and store them with replace, so saving an id that already exists overwrites its name and rank.
 * Reads map rows back to LabelClass beans, either all of them or a single one by id.
 * LabelClassTable supplies the table name and create statement through BuildTable.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.ILabelClassStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的标签的存储处理类
 */
public class LabelClassStorage implements ILabelClassStorage {

    private DatabaseManager db = DatabaseManager.getInstance();

    private static class SingletonHolder {
        private static final LabelClassStorage INSTANCE = new LabelClassStorage();
    }

    public static LabelClassStorage getInstance() {
        return LabelClassStorage.SingletonHolder.INSTANCE;
    }

    /**
     * The private constructor limits creation to the holder's single instance.
     */
    private LabelClassStorage() {
    }

    @Override
    public List<LabelClass> getAllLabelClass() {
        Cursor cursor = db.query("label_class", null, null, null, "rank");
        int count = cursor.getCount();
        List<LabelClass> allLabelClasses = new ArrayList<>();
        try {
            // The index starts at -1 because the pre-increment runs before each test. Example:
            // with count 3, rows 0, 1 and 2 are read, each added only if moveToPosition succeeds.
            for (int i = -1; ++i < count; ) {
                if (cursor.moveToPosition(i)) {
                    LabelClass labelClass = new LabelClass();
                    labelClass.id = cursor.getLong(cursor.getColumnIndex("id"));
                    labelClass.name = cursor.getString(cursor.getColumnIndex("name"));
                    labelClass.rank = cursor.getInt(cursor.getColumnIndex("rank"));

                    allLabelClasses.add(labelClass);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return allLabelClasses;
    }

    @Override
    public LabelClass getLabelClass(long id) {
        Cursor cursor = null;
        LabelClass labelClass = null;
        try {
            cursor = db.query("label_class", null, "id = " + id, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    labelClass = new LabelClass();
                    labelClass.id = cursor.getLong(cursor.getColumnIndex("id"));
                    labelClass.name = cursor.getString(cursor.getColumnIndex("name"));
                    labelClass.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return labelClass;
    }

    @Override
    public void addLabelClass(List<LZModelsPtlbuf.labelClass> labelClasses) {
        // Every message in the list is saved inside one transaction, and that transaction is
        // marked successful once the loop finishes. An empty list changes nothing.
        int ticket = db.beginTransaction();
        for (LZModelsPtlbuf.labelClass labelClass : labelClasses) {
            saveLabelClass(labelClass);
        }
        db.setTransactionSuccessful(ticket);
        db.endTransaction(ticket);
    }

    @Override
    public void removeAllLabels() {
        // A null selection deletes every row in the table.
        db.delete("label_class", null, null);
    }

    /**
     * Because id is the primary key, replace overwrites the row with the same id instead of adding
     * a second one.
     */
    private void saveLabelClass(LZModelsPtlbuf.labelClass labelClassProto) {
        ContentValues values = new ContentValues();
        values.put("id", labelClassProto.getId());
        values.put("name", labelClassProto.getName());
        values.put("rank", labelClassProto.getRank());
        db.replace("label_class", null, values);
    }

    public static class LabelClassTable implements BuildTable {

        public String getName() {
            return "label_class";
        }

        public String[] onCreate() {
            // In SQLite, an INTEGER PRIMARY KEY column is the rowid alias, so ids are unique and
            // lookups by id use the key.
            String createStickyTable = "CREATE TABLE IF NOT EXISTS " + "label_class" + " ( "
                    + "id" + " INTEGER PRIMARY KEY, "
                    + "name" + " TEXT,"
                    + "rank" + " INTEGER "
                    + ")";
            return new String[]{createStickyTable};
        }

        /**
         * No migration runs on upgrade.
         */
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }
}
