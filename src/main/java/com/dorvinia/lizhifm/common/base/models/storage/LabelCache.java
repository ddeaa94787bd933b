/*
 * Caches label records from protocol messages in the local SQLite table label_info and reads them
 * back as Label beans. Callers get the shared instance through getInstance, and a holder class
 * creates it on first access. saveLabels writes a batch through insertLabel inside one
 * transaction. Each row is written with replace against the id primary key, so a repeated id
 * overwrites the earlier row. getLabelsByClass and getLabel turn rows back into beans, and
 * clearLabels empties the table.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Label;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class LabelCache {
    private DatabaseManager database;

    public static LabelCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Gives the database layer the label_info schema through BuildTable. id is the INTEGER PRIMARY
     * KEY, and t_file and o_file hold the thumbnail and original icon file strings, which stay
     * null when insertLabel skips them.
     */
    public static class LabelTable implements BuildTable {

        @Override
        public String getName() {
            return "label_info";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS label_info ( " +
                            "id INTEGER PRIMARY KEY, " +
                            "name TEXT," +
                            "class_id INTEGER," +
                            "rank INTEGER," +
                            "t_file TEXT, " +
                            "o_file TEXT " +
                            ")"
            };
        }

        /**
         * Nothing happens on a version change, so an existing label_info table keeps its columns
         * across upgrades.
         */
        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {

        }
    }

    private LabelCache() {
        database = DatabaseManager.getInstance();
    }

    /**
     * All writes share one transaction id, and the transaction is marked successful only after
     * every label has gone through insertLabel. An empty list opens and ends a transaction with no
     * writes.
     */
    public void saveLabels(List<LZModelsPtlbuf.label> labels) {
        int transactionId = database.beginTransaction();
        for (LZModelsPtlbuf.label label : labels) {
            insertLabel(label);
        }
        database.setTransactionSuccessful(transactionId);
        database.endTransaction(transactionId);
    }


    /**
     * Builds the selection by concatenating classId into the string. Returns an empty list when no
     * row matches or when the query throws, in which case the exception is logged. Only id, name,
     * rank and cover are filled here, so classId keeps its default value.
     */
    public List<Label> getLabelsByClass(long classId) {
        List<Label> labels = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("label_info", null, "class_id = " + classId, null, "rank");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Label label = new Label();
                    label.id = cursor.getLong(cursor.getColumnIndex("id"));
                    label.name = cursor.getString(cursor.getColumnIndex("name"));
                    label.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                    // Builds the cover from t_file first and o_file second. Either value may be
                    // null when insertLabel did not write that column.
                    label.cover = new Photo(cursor.getString(cursor.getColumnIndex("t_file")), cursor.getString(cursor.getColumnIndex("o_file")));
                    labels.add(label);
                }

            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            // Runs on success and on a logged exception alike, so the cursor is closed on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return labels;
    }

    /**
     * Returns null when no row has this id or when the query fails. Because id is the primary key,
     * at most one row matches and the loop assigns label once. Unlike getLabelsByClass, this
     * method also reads class_id back.
     */
    public Label getLabel(long id) {
        Cursor cursor = null;
        Label label = null;
        try {
            cursor = database.query("label_info", null, "id = " + id, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    label = new Label();
                    label.id = cursor.getLong(cursor.getColumnIndex("id"));
                    label.name = cursor.getString(cursor.getColumnIndex("name"));
                    label.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                    label.classId = cursor.getLong(cursor.getColumnIndex("class_id"));
                    label.cover = new Photo(cursor.getString(cursor.getColumnIndex("t_file")), cursor.getString(cursor.getColumnIndex("o_file")));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return label;
    }

    public void clearLabels() {
        // Passes no where clause, which for SQLite deletes every row in label_info.
        database.delete("label_info", null, null);
    }

    /**
     * Maps one protocol label to a row. id, name, rank and class_id are always set. o_file and
     * t_file are added only when the icon exists, the matching image is present and its file
     * string is not blank. For example, an icon with a thumb but no original writes t_file and
     * leaves o_file unset.
     */
    private void insertLabel(LZModelsPtlbuf.label label) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", label.getId());
        contentValues.put("name", label.getName());
        contentValues.put("rank", label.getRank());
        contentValues.put("class_id", label.getLabelClassId());

        if (label.hasIcon()) {
            String oFile = null;
            String tFile = null;

            if(label.getIcon().hasOriginal()) {
                oFile = label.getIcon().getOriginal().getFile();
            }
            if (!StringUtils2.isBlankOrNull(oFile)) {
                contentValues.put("o_file", oFile);
            }
            if(label.getIcon().hasThumb()) {
                tFile = label.getIcon().getThumb().getFile();
            }
            if (!StringUtils2.isBlankOrNull(tFile)) {
                contentValues.put("t_file", tFile);
            }
        }
        LogUtils.debug("yks addLabelInfo id = %s name = %s rank = %s class id = %s ofile = %s tfile = %s",label.getId(),
                label.getName(), label.getRank(), label.getLabelClassId(), label.getIcon().getOriginal().getFile(), label.getIcon().getThumb().getFile());
        // Replace keys on the id primary key, so saving a label again overwrites its old row
        // instead of adding a second one.
        database.replace("label_info", null, contentValues);
    }

    /**
     * On-demand holder idiom. The JVM initializes this class, and so builds the single LabelCache,
     * on the first getInstance call, which keeps creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final LabelCache instance = new LabelCache();
    }
}
