/*
 * Keeps the extended-function entries of each chat type in one SQLite table, reached through the
 * shared DatabaseManager, as a lazily created singleton. Rows are keyed by (_id, chat_type), so an
 * id is unique within a chat type but may repeat across types. toValues is the single mapping from
 * a ChatExtendedFunction to columns, used by both addFunction and updateFunction.
 * getChatExtendedFunctions maps back the other way, and getFunctions builds on it. Reads and
 * deletes are always limited to one chat type.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.ChatExtendedFunction;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IChatExtendedFunctionStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The extended functions (the "more" buttons of a chat editor) of each chat type, as the last
 * GetChatExtendedFunctionsScene stored them, in their server order.
 */
public class ChatExtendedFunctionStorage implements IChatExtendedFunctionStorage {

    private static final String TABLE = "chat_extended_function";

    public static class ChatExtendedFunctionTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The order field is stored as sort_order because ORDER is a reserved SQL word.
            // is_new_timestamp holds 1 or 0 since SQLite has no boolean type.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER, chat_type INT, icon_url TEXT, "
                    + "title TEXT, type INT, action TEXT, sort_order INT, timestamp TEXT, is_new_timestamp INT, "
                    + "PRIMARY KEY (_id, chat_type))"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    private static class InstanceHolder {
        private final static ChatExtendedFunctionStorage instance = new ChatExtendedFunctionStorage();
    }

    public static ChatExtendedFunctionStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The manager is fetched on each call rather than kept in a field.
     */
    private DatabaseManager database() {
        return DatabaseManager.getInstance();
    }

    public List<ChatExtendedFunction> getChatExtendedFunctions(int chatType) {
        List<ChatExtendedFunction> functions = new ArrayList<>();
        // A null column list selects every column. Rows come back by ascending sort_order, so the
        // list keeps the stored order. A chat type with no rows gives an empty list.
        Cursor cursor = database().query(TABLE, null, "chat_type = ?", new String[]{String.valueOf(chatType)}, "sort_order");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ChatExtendedFunction function = new ChatExtendedFunction();
                    // Columns are found by name, so these reads do not depend on the column order
                    // in the CREATE statement.
                    function.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    function.chatType = cursor.getInt(cursor.getColumnIndex("chat_type"));
                    function.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    function.title = cursor.getString(cursor.getColumnIndex("title"));
                    function.type = cursor.getInt(cursor.getColumnIndex("type"));
                    function.action = cursor.getString(cursor.getColumnIndex("action"));
                    function.order = cursor.getInt(cursor.getColumnIndex("sort_order"));
                    function.timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                    // Any stored value other than 1 reads as false.
                    function.isNewTimestamp = cursor.getInt(cursor.getColumnIndex("is_new_timestamp")) == 1;
                    functions.add(function);
                }
            } finally {
                cursor.close();
            }
        }
        return functions;
    }

    /**
     * The map is keyed by id. Because ids are unique within one chat type, no entry overwrites
     * another. LongSparseArray keeps its keys sorted, so this map is ordered by id, not by
     * sort_order.
     */
    public LongSparseArray<ChatExtendedFunction> getFunctions(int chatType) {
        LongSparseArray<ChatExtendedFunction> map = new LongSparseArray<>();
        for (ChatExtendedFunction function : getChatExtendedFunctions(chatType)) {
            map.put(function.id, function);
        }
        return map;
    }

    /**
     * Removes every row of that chat type and leaves other types as they are.
     */
    public void clearByType(int chatType) {
        database().delete(TABLE, "chat_type = ?", new String[]{String.valueOf(chatType)});
    }

    public void addFunction(ChatExtendedFunction function) {
        database().replace(TABLE, null, toValues(function));
    }

    /**
     * Matches only an existing row with the same id and chat type. When no such row exists,
     * nothing is written, unlike addFunction.
     */
    public void updateFunction(ChatExtendedFunction function) {
        database().update(TABLE, toValues(function), "_id = ? AND chat_type = ?",
                new String[]{String.valueOf(function.id), String.valueOf(function.chatType)});
    }

    private ContentValues toValues(ChatExtendedFunction function) {
        ContentValues values = new ContentValues();
        values.put("_id", function.id);
        values.put("chat_type", function.chatType);
        values.put("icon_url", function.iconUrl);
        values.put("title", function.title);
        values.put("type", function.type);
        values.put("action", function.action);
        values.put("sort_order", function.order);
        values.put("timestamp", function.timestamp);
        // Written as 1 or 0 and read back by comparing with 1.
        values.put("is_new_timestamp", function.isNewTimestamp ? 1 : 0);
        return values;
    }
}
