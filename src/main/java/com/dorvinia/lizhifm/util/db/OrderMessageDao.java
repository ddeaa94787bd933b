/*
 * Saves and looks up order messages in the ordermsgs table through a DatabaseManager set at
 * construction. insert writes a message with replace semantics, and getByOrderId reads one back by
 * order id, rebuilding it through fillFromCursor. Because order_id is the primary key, the table
 * holds at most one message per order.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.model.OrderMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class OrderMessageDao {


    private DatabaseManager database;

    public OrderMessageDao(DatabaseManager db) {
        this.database = db;
    }

    /**
     * Returns the message stored for orderId, or null when none exists, the cursor is null, or
     * reading throws.
     */
    public OrderMessage getByOrderId(long orderId) {
        OrderMessage orderMessage = null;
        Cursor cursor = database.query("ordermsgs", new String[]{"*"}, "order_id = " + orderId, null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                OrderMessage message = new OrderMessage();
                fillFromCursor(message, cursor);
                orderMessage = message;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderMessage;
    }

    /**
     * Fills id, type, content and the order id into m; m.order must already be non-null, since its
     * id is set in place.
     */
    private void fillFromCursor(OrderMessage m, Cursor cursor) {
        m.id = cursor.getLong(cursor.getColumnIndex("msg_id"));
        m.type = cursor.getInt(cursor.getColumnIndex("type"));
        m.content = cursor.getString(cursor.getColumnIndex("content"));
        m.order.id = cursor.getLong(cursor.getColumnIndex("order_id"));
    }

    /**
     * With order_id as the primary key, storing a message for an order that already has one
     * overwrites the earlier row even when msg_id differs.
     */
    public void insert(OrderMessage order) {
        ContentValues values = new ContentValues();
        values.put("msg_id", order.id);
        values.put("order_id", order.order.id);
        values.put("type", order.type);
        values.put("content", order.content);
        // The replace goes through NBSSQLiteInstrumentation only when the manager is an
        // SQLiteDatabase instance, and straight to the manager otherwise.
        if ((Object) database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "ordermsgs", null, values);
        } else {
            database.replace("ordermsgs", null, values);
        }
    }


    /**
     * The create statement makes order_id the primary key and leaves msg_id a plain column;
     * onUpdate changes nothing.
     */
    public static class OrderMessageTable implements BuildTable {
        @Override
        public String getName() {
            return "ordermsgs";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS ordermsgs(msg_id INTEGER,order_id INTEGER PRIMARY KEY, content TEXT, type INTEGER);"};
        }

        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {

        }
    }

}
