/*
 * Keeps a history of visited voice rooms in the social_history_room table through a singleton
 * wrapping DatabaseManager. saveRoom writes one row per room id, stamped with the current time,
 * and replaces any earlier row for that id. getRecentRooms reads the newest rows first, up to a
 * requested count, into SimpleVoiceChatRoom beans. The nested table class creates the schema and
 * adds columns on upgrades to versions 72 and 74.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.SimpleVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SocialHistoryRoomStore {

    private DatabaseManager database;

    /**
     * Lazily built on the first getInstance call; class initialization guarantees a single
     * instance.
     */
    private final static class SocialHistoryRoomStoreHolder {
        private final static SocialHistoryRoomStore INSTANCE = new SocialHistoryRoomStore();
    }

    private SocialHistoryRoomStore() {
        database = DatabaseManager.getInstance();
    }

    public static SocialHistoryRoomStore getInstance() {
        return SocialHistoryRoomStoreHolder.INSTANCE;
    }

    public void saveRoom(VoiceChatRoom room) {
        // A null room is silently ignored.
        if (database != null && room != null) {
            ContentValues values = new ContentValues();
            values.put("room_id", room.id);
            values.put("number", room.number);
            values.put("name", room.name);
            values.put("coverUrl", room.coverUrl);
            // A missing level object stores an empty string instead of null.
            values.put("levelImgUrl", room.voiceChatRoomLevel != null ? room.voiceChatRoomLevel.levelImgUrl : "");
            values.put("karaokeLevelUrl", room.availableMaxKaraokeLevel != null ? room.availableMaxKaraokeLevel.levelUrl : "");
            // The save time is stored as text in milliseconds; getRecentRooms sorts on this
            // column.
            values.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // room.voiceChatRoomDetail and room.type are dereferenced here, so both must be
            // non-null.
            values.put("configFlag", room.voiceChatRoomDetail.configFlag);
            values.put("ROOM_TYPE_ID", room.type.typeId);
            values.put("ROOM_TYPE_TEXT", room.type.text);
            // room_id is the primary key, so revisiting a room replaces its row and refreshes the
            // timestamp, moving it back to the top.
            database.replace("social_history_room", null, values);
        }
    }

    public List<SimpleVoiceChatRoom> getRecentRooms(int count) {
        // The result is null only when there is no database; otherwise it is a list, possibly
        // empty.
        List<SimpleVoiceChatRoom> rooms = null;
        if (database != null) {
            rooms = new ArrayList<>();
            // The limit rides inside the order-by string. For example, count 5 gives "timestamp
            // desc, rowid limit 5", and equal timestamps fall back to rowid order.
            Cursor c = database.query("social_history_room", null, null, null, "timestamp desc, rowid limit " + count);
            try {
                if (c != null) {
                    while (c.moveToNext()) {
                        SimpleVoiceChatRoom room = new SimpleVoiceChatRoom();
                        // room_id is stored as TEXT and parsed back to a long. A value that does
                        // not parse throws, the catch logs it, and the list holds only the rooms
                        // read before that row.
                        room.id = Long.parseLong(c.getString(c.getColumnIndex("room_id")));
                        room.number = c.getString(c.getColumnIndex("number"));
                        room.name = c.getString(c.getColumnIndex("name"));
                        room.cover = c.getString(c.getColumnIndex("coverUrl"));
                        rooms.add(room);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return rooms;
    }

    public static class SocialHistoryRoomTable implements BuildTable {

        @Override
        public String getName() {
            return "social_history_room";
        }

        @Override
        public String[] onCreate() {
            // Only the first four columns are read back by getRecentRooms.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + getName() + " ( "
                    + "room_id TEXT, "
                    + "number TEXT, "
                    + "name TEXT, "
                    + "configFlag INT, "
                    + "ROOM_TYPE_TEXT TEXT, "
                    + "ROOM_TYPE_ID INT, "
                    + "coverUrl TEXT, "
                    + "levelImgUrl TEXT, "
                    + "karaokeLevelUrl TEXT, "
                    + "timestamp TEXT, "
                    + "PRIMARY KEY(room_id))"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // The two checks are independent. An upgrade from 70 to 75 runs both, one from 72 to
            // 74 runs only the room type step, and one from 74 upward runs neither.
            if (oldVersion < 72 && newVersion >= 72) {
                addConfigFlagColumn(database);
            }

            if (oldVersion < 74 && newVersion >= 74) {
                addRoomTypeColumns(database);
            }
        }

        private void addConfigFlagColumn(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN configFlag INT DEFAULT 0");
        }

        private void addRoomTypeColumns(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN ROOM_TYPE_ID INT DEFAULT 0");
            // ROOM_TYPE_TEXT has no default, so rows that existed before the upgrade hold NULL
            // there.
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN ROOM_TYPE_TEXT TEXT");
        }
    }

}
