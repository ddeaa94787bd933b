/*
 * Caches chat room tabs in the voice_room_tab table, keyed by tab id, and serves them back ordered
 * by position. save and saveAll write tabs through a replace, so each tab id keeps only its latest
 * values. getAllTabs rebuilds the whole list in ascending position order, and getPositionByTabId
 * looks up one tab's position. VoiceRoomTabTable gives the shared DatabaseManager the table name
 * and create statement, and a holder class makes the single instance.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VoiceRoomTabStorage {

    private DatabaseManager db = DatabaseManager.getInstance();

    private VoiceRoomTabStorage() {
    }

    public static VoiceRoomTabStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Skips a null handle or tab. The replace keys on the tab_id primary key, so a repeat save of
     * one tab overwrites its name, icons and position.
     */
    public void save(ChatRoomTab tab) {
        if (db == null || tab == null) {
            return;
        }
        ContentValues value = new ContentValues();
        value.put("tab_id", tab.tabId);
        value.put("name", tab.name);
        value.put("icon_url", tab.iconUrl);
        value.put("checked_icon_url", tab.checkedIconUrl);
        value.put("position", tab.position);
        // Go through the NBS instrumentation only when the database is a SQLiteDatabase
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.replace("voice_room_tab", null, value);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, "voice_room_tab", null, value);
        }
    }

    /**
     * A null or empty list is a no-op. Each tab is saved by its own call, with no transaction
     * around the loop, so a failure partway through leaves the earlier tabs written. Tabs absent
     * from the list stay in the table.
     */
    public void saveAll(List<ChatRoomTab> list) {
        if (db == null ||
                list == null ||
                list.size() <= 0) {
            return;
        }
        for (ChatRoomTab chatRoomTabData : list) {
            save(chatRoomTabData);
        }
    }

    /**
     * Never returns null. The list is empty when the handle is null or there are no rows, and on a
     * read error it keeps the tabs read so far. Sorting is by position ascending, so stored
     * positions 2, 0, 1 come back as 0, 1, 2.
     */
    public List<ChatRoomTab> getAllTabs() {
        List<ChatRoomTab> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        Cursor cursor = db.query("voice_room_tab",
                null,
                null,
                null,
                "position asc");

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatRoomTab chatRoomTab = new ChatRoomTab();
                    chatRoomTab.tabId = cursor.getInt(cursor.getColumnIndex("tab_id"));
                    chatRoomTab.position = cursor.getInt(cursor.getColumnIndex("position"));
                    chatRoomTab.name = cursor.getString(cursor.getColumnIndex("name"));
                    chatRoomTab.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    chatRoomTab.checkedIconUrl = cursor.getString(cursor.getColumnIndex("checked_icon_url"));
                    list.add(chatRoomTab);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns 0 when the tab is absent or the read fails, which is the same value a tab stored at
     * position 0 gives.
     */
    public int getPositionByTabId(int tabId) {
        Cursor cursor = db.query("voice_room_tab",
                null,
                "tab_id = " + tabId,
                null,
                null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Returning inside the try still runs the finally block, so the cursor is
                    // closed on this path too.
                    return cursor.getInt(cursor.getColumnIndex("position"));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    private static class InstanceHolder {
        private static final VoiceRoomTabStorage instance = new VoiceRoomTabStorage();
    }


    public static class VoiceRoomTabTable implements BuildTable {
        @Override
        public String getName() {
            return "voice_room_tab";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS voice_room_tab ( " +
                            "tab_id INTEGER, " +
                            "position INTEGER, " +
                            "name TEXT, " +
                            "icon_url TEXT, " +
                            "checked_icon_url TEXT, " +
                            "PRIMARY KEY(tab_id))"
            };

        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
