/*
 * Keeps table cell items in the table_cell table through a DatabaseManager given at construction.
 * Protocol buffer cells come in through replaceAll, which inserts each one inside one transaction;
 * getCells reads every row back into TableCellItem objects, parsing the stored action JSON into an
 * Action; clear deletes all rows. Each raw call goes through NBSSQLiteInstrumentation when the
 * manager is an SQLiteDatabase instance, and straight to the manager otherwise.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.model.TableCellItem;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class TableCellDao {


    private DatabaseManager database;

    public TableCellDao(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Returns every row of table_cell in cursor order; an empty table gives an empty list. Unlike
     * the reads in the other DAOs here, exceptions are not caught, only the cursor is closed on
     * the way out.
     */
    public List<TableCellItem> getCells() {
        Cursor cursor = null;
        List<TableCellItem> cellItems = new ArrayList<TableCellItem>();
        try {
            String sql = "SELECT * FROM table_cell";
            if ((Object) database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, sql, null);
            } else {
                cursor = database.rawQuery(sql, null);
            }
            // Rows are visited by index from 0 to getCount() - 1, and a row is skipped if
            // moveToPosition fails for it.
            int rowCount = cursor.getCount();
            for (int i = 0; i < rowCount; i++) {
                if (cursor.moveToPosition(i)) {
                    TableCellItem cellItem = new TableCellItem();
                    fillFromCursor(cellItem, cursor);
                    cellItems.add(cellItem);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cellItems;
    }

    /**
     * Parses action first; if the text is not valid JSON the error is logged, cellItem.action
     * keeps its prior value, and the remaining fields are still filled.
     */
    private static void fillFromCursor(TableCellItem cellItem, Cursor cursor) {
        String action = cursor.getString(cursor.getColumnIndex("action"));
        try {
            cellItem.action = Action.parseJson(NBSJSONObjectInstrumentation.init(action), null);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // insert writes no badge, so rows stored through replaceAll come back with a null badge.
        cellItem.badge = cursor.getString(cursor.getColumnIndex("badge"));
        cellItem.flag = cursor.getInt(cursor.getColumnIndex("flag"));
        cellItem.icon = cursor.getString(cursor.getColumnIndex("icon"));
        cellItem.text = cursor.getString(cursor.getColumnIndex("text"));
        cellItem.title = cursor.getString(cursor.getColumnIndex("title"));
    }

    /**
     * Inserts all given cells in one transaction identified by id; the success mark must come
     * before endTransaction for the writes to be kept. Existing rows are not removed here, so they
     * stay unless clear is called.
     */
    public void replaceAll(List<LZModelsPtlbuf.tableCellItem> pbCells) {

        int id = database.beginTransaction();
        insertAll(pbCells);
        database.setTransactionSuccessful(id);
        database.endTransaction(id);
    }

    private void insertAll(List<LZModelsPtlbuf.tableCellItem> pbCells) {
        for (LZModelsPtlbuf.tableCellItem pbCell : pbCells) {
            insert(pbCell);
        }

    }

    /**
     * Writes one cell and returns its row id. No row value is supplied, so the autoincrement key
     * gives each call a new row and replace never overwrites; inserting the same cell twice stores
     * two rows.
     */
    private long insert(LZModelsPtlbuf.tableCellItem pbCell) {
        ContentValues values = new ContentValues();
        values.put("title", pbCell.getTitle());
        values.put("text", pbCell.getText());
        values.put("icon", pbCell.getIcon());
        values.put("flag", pbCell.getFlag());
        // action is stored as the raw string, which fillFromCursor later parses as a JSON object.
        values.put("action", pbCell.getAction());
        long row = (Object) database instanceof SQLiteDatabase
                ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "table_cell", null, values) : database.replace("table_cell", null, values);
        return row;
    }

    /**
     * Deletes every row of table_cell; does nothing when the manager is null.
     */
    public void clear() {
        if (database != null) {
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "table_cell", null, null);
            } else {
                database.delete("table_cell", null, null);
            }
        }
    }


    /**
     * Creates table_cell with an autoincrementing row key; onUpdate only logs the version change
     * and alters nothing.
     */
    public static class TableCellTable implements BuildTable {
        @Override
        public String getName() {
            return "table_cell";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS table_cell ( row INTEGER PRIMARY KEY AUTOINCREMENT, icon TEXT, title TEXT, text TEXT, badge TEXT, flag INT,action TEXT)",};
        }

        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", getName(), oldVersion, newVersion);
        }
    }


}
