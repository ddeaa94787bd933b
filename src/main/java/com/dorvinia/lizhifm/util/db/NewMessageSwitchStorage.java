/*
 * Persists per-user notification switches in the new_message_switch table and reads them back as
 * MessageSwitchSettings. Each switch is stored shifted left one bit, so the switch value sits
 * above bit 0 and readers shift right by one. saveMessageSwitch also reads bit 0 of the stored
 * value and skips any switch whose bit 0 is set. Reads take the last row the query returns for the
 * user id, and fall back to the MessageSwitchSettings field defaults (or 0 in getSwitchValue) when
 * there is no row.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class NewMessageSwitchStorage {

    /**
     * Decoded, unshifted switch values. The field defaults apply when no stored row is found, and
     * a default of 1 here matches the column DEFAULT 2 once shifted.
     */
    public static class MessageSwitchSettings {
        public long userId;
        public int chatMsg = 0;
        public int laudShareSub = 1;
        public int generalComment = 0;
        public int commentLaud = 0;
        public int subUpdate = 1;
        public int giveLizhi = 0;
        public int lizhiRank = 0;
        public int activeUpdate = 1;
        public int noDisturb = 1;
        /**
         * 23 * 60 * 60 = 82800, the same value as the begin_time column default, and endTime's 32
         * * 60 * 60 = 115200 matches end_time.
         */
        public long beginTime = 23 * 60 * 60;
        public long endTime = 32 * 60 * 60;
    }

    public static class NewMessageSwitchTable implements BuildTable {

        @Override
        public String getName() {
            return "new_message_switch";
        }

        @Override
        public String[] onCreate() {
            // Column defaults are stored encodings: DEFAULT 2 is switch value 1 shifted left one
            // bit (1 << 1), and DEFAULT 0 is value 0.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS "
                            + "new_message_switch ( user_id INTEGER , "
                            + "chat_msg INT8 DEFAULT 0, laud_share_sub INT8 DEFAULT 2, "
                            + "general_comment INT8 DEFAULT 0, comment_laud INT8 DEFAULT 0, "
                            + "sub_update INT8 DEFAULT 2, give_lizhi INT8 DEFAULT 0, "
                            + "lizhi_rank INT8 DEFAULT 0, active_update INT8 DEFAULT 2, "
                            + "no_disturb INT8 DEFAULT 2,"
                            + "begin_time INTEGER DEFAULT 82800, "
                            + "end_time INTEGER DEFAULT 115200)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Databases older than version 72 lack the last four columns. They are added with the
            // same defaults onCreate uses, so upgraded and fresh tables encode switches alike.
            if (oldVersion < 72) {
                db.execSQL("ALTER TABLE " + getName() + " ADD COLUMN "
                        + "active_update INT8 DEFAULT 2"
                );
                db.execSQL("ALTER TABLE " + getName() + " ADD COLUMN "
                        + "no_disturb INT8 DEFAULT 2"
                );
                db.execSQL("ALTER TABLE " + getName() + " ADD COLUMN "
                        + "begin_time INTEGER DEFAULT 82800"
                );
                db.execSQL("ALTER TABLE " + getName() + " ADD COLUMN "
                        + "end_time INTEGER DEFAULT 115200"
                );
            }
        }
    }

    private DatabaseManager database;

    public NewMessageSwitchStorage(DatabaseManager database) {
        this.database = database;
    }

    /** Whether this user gets notified of comments (switch value 1, as the settings page stores it). */
    public boolean isGeneralCommentOn(long userId) {
        return getMessageSwitch(userId).generalComment == 1;
    }

    /**
     * Fields are only overwritten when a row exists, so a user with no row gets the class
     * defaults, e.g. laudShareSub 1 and noDisturb 1.
     */
    public MessageSwitchSettings getMessageSwitch(long userId) {
        MessageSwitchSettings settingS = new MessageSwitchSettings();
        settingS.userId = userId;
        Cursor cursor = database.query("new_message_switch", null, "user_id = " + userId, null, null);

        try {
            // If a column read throws, the fields already set keep their stored values, the rest
            // stay at their defaults, and the error is only logged.
            if (cursor.moveToLast()) {
                // 开关值存在高位，要右移一位
                settingS.chatMsg = cursor.getInt(cursor.getColumnIndex("chat_msg")) >> 1;
                settingS.laudShareSub = cursor.getInt(cursor.getColumnIndex("laud_share_sub")) >> 1;
                settingS.generalComment = cursor.getInt(cursor.getColumnIndex("general_comment")) >> 1;
                settingS.commentLaud = cursor.getInt(cursor.getColumnIndex("comment_laud")) >> 1;
                settingS.subUpdate = cursor.getInt(cursor.getColumnIndex("sub_update")) >> 1;
                settingS.giveLizhi = cursor.getInt(cursor.getColumnIndex("give_lizhi")) >> 1;
                settingS.lizhiRank = cursor.getInt(cursor.getColumnIndex("lizhi_rank")) >> 1;
                settingS.activeUpdate = cursor.getInt(cursor.getColumnIndex("active_update")) >> 1;
                settingS.noDisturb = cursor.getInt(cursor.getColumnIndex("no_disturb")) >> 1;
                // Times are stored unshifted, unlike the switch columns above.
                settingS.beginTime = cursor.getLong(cursor.getColumnIndex("begin_time"));
                settingS.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }

        return settingS;
    }

    /**
     * Reads one switch column and decodes it with >> 1. It returns 0 both when no row exists and
     * when the read fails, which differs from the MessageSwitchSettings defaults.
     */
    private int getSwitchValue(String key, long userId) {
        Cursor cursor = database.query("new_message_switch", key != null ? new String[]{key} : null,
                "user_id = " + userId, null, null);

        try {
            if (cursor.moveToLast()) {
                // Example: a stored 2 gives 1, and a stored 3 also gives 1 because bit 0 is
                // dropped.
                return cursor.getInt(cursor.getColumnIndex(key)) >> 1;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return 0;
    }

    public int getChatMsgSwitch(long userId) {
        return getSwitchValue("chat_msg", userId);
    }

    /**
     * True for a user with no row, since getSwitchValue then returns 0. isGeneralCommentOn reports
     * false for such a user, so the two agree.
     */
    public boolean isGeneralCommentOff(long userId) {
        return getSwitchValue("general_comment", userId) == 0;
    }

    /**
     * The guard checks messageSwitch.userId, but the row is written under the userId argument. A
     * null settings object or a non-positive settings userId writes nothing.
     */
    public void saveMessageSwitch(long userId, MessageSwitchSettings messageSwitch) {
        if (messageSwitch != null && messageSwitch.userId > 0) {
            // Each *Left variable holds bit 0 of a stored column. It stays 0 when the user has no
            // row, so every switch is then writable.
            int left = 0;
            int chatMsgLeft = left;
            int laudShareSubLeft = left;
            int generalCommentLeft = left;
            int commentLaudLeft = left;
            int subUpdateLeft = left;
            int giveLizhiLeft = left;
            int lizhiRankLeft = left;
            int activeUpdateLeft = left;
            int noDisturbLeft = left;
            Cursor cursor = database.query("new_message_switch", null, "user_id = " + userId, null, null);

            try {
                // Example: a stored 3 gives 1, and a stored 2 gives 0.
                if (cursor.moveToLast()) {
                    // 取低1位
                    chatMsgLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("chat_msg"));
                    laudShareSubLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("laud_share_sub"));
                    generalCommentLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("general_comment"));
                    commentLaudLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("comment_laud"));
                    subUpdateLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("sub_update"));
                    giveLizhiLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("give_lizhi"));
                    lizhiRankLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("lizhi_rank"));
                    activeUpdateLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("active_update"));
                    noDisturbLeft = 0x001 & cursor.getInt(cursor.getColumnIndex("no_disturb"));
                    cursor.getLong(cursor.getColumnIndex("begin_time"));
                    cursor.getLong(cursor.getColumnIndex("end_time"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

            ContentValues args = new ContentValues();
            // A switch is written only when its stored bit 0 is clear and the new value is not
            // negative, so a negative value leaves the column out. Example: chatMsg 1 is stored as
            // 1 << 1 = 2.
            if (chatMsgLeft == 0 && messageSwitch.chatMsg >= 0) {
                // 左移1位
                args.put("chat_msg", (messageSwitch.chatMsg << 1) | 0x000);
            }
            if (laudShareSubLeft == 0 && messageSwitch.laudShareSub >= 0) {
                args.put("laud_share_sub", (messageSwitch.laudShareSub << 1) | 0x000);
            }
            if (generalCommentLeft == 0 && messageSwitch.generalComment >= 0) {
                args.put("general_comment", (messageSwitch.generalComment << 1) | 0x000);
            }
            if (commentLaudLeft == 0 && messageSwitch.commentLaud >= 0) {
                args.put("comment_laud", (messageSwitch.commentLaud << 1) | 0x000);
            }
            if (subUpdateLeft == 0 && messageSwitch.subUpdate >= 0) {
                args.put("sub_update", (messageSwitch.subUpdate << 1) | 0x000);
            }
            if (giveLizhiLeft == 0 && messageSwitch.giveLizhi >= 0) {
                args.put("give_lizhi", (messageSwitch.giveLizhi << 1) | 0x000);
            }
            if (lizhiRankLeft == 0 && messageSwitch.lizhiRank >= 0) {
                args.put("lizhi_rank", (messageSwitch.lizhiRank << 1) | 0x000);
            }
            if (activeUpdateLeft == 0 && messageSwitch.activeUpdate >= 0) {
                args.put("active_update", (messageSwitch.activeUpdate << 1) | 0x000);
            }
            if (noDisturbLeft == 0 && messageSwitch.noDisturb >= 0) {
                args.put("no_disturb", (messageSwitch.noDisturb << 1) | 0x000);
            }
            // Times are written raw whenever they are not negative, whatever the stored bit 0
            // state.
            if (messageSwitch.beginTime >= 0) {
                args.put("begin_time", messageSwitch.beginTime);
            }
            if (messageSwitch.endTime >= 0) {
                args.put("end_time", messageSwitch.endTime);
            }

            if (args.size() > 0) {
                args.put("user_id", userId);
                // With no unique key in this table, an SQLite replace finds no conflict and adds a
                // row, which is why readers take the last row. A column left out of args gets its
                // table default in that row. The (Object) cast lets the instanceof check compile.
                // An SQLiteDatabase goes through the NBS instrumentation wrapper, and anything
                // else uses the manager's own replace.
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.replace("new_message_switch", null, args);
                } else {
                    NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "new_message_switch", null, args);
                }
            }
        }
    }
}
