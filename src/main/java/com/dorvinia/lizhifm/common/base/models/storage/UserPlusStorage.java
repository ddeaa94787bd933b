/*
 * Stores the extended profile of a user: the user_plus row holding radio id, wave band and
 * official flag, keyed by user id. Alongside it are the linked simple user, extended properties
 * and detail properties, kept by UserStorage, UserPlusExPropertyStorage and UserPlusDetailStorage.
 * Saves wrap their writes in one DatabaseManager transaction identified by a ticket. Reads
 * assemble a UserPlus bean from the user_plus row plus lookups in the other storages.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlusDetailProperty;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlusExProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.List;

@NBSInstrumented
public class UserPlusStorage {

    private DatabaseManager database;

    private static class InstanceHolder {
        private static final UserPlusStorage instance = new UserPlusStorage();
    }

    public static UserPlusStorage getInstance() {
        return InstanceHolder.instance;
    }

    private UserPlusStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Does nothing when the message has no user. Otherwise it writes, within one transaction, the
     * simple user, the user_plus row, and the ex and detail properties when present. Calling
     * setTransactionSuccessful before endTransaction is what commits them together.
     */
    public void saveProto(LZModelsPtlbuf.userPlus protoUserPlus) {
        if (protoUserPlus.hasUser()) {
            int ticket = database.beginTransaction();

            long userId = protoUserPlus.getUser().getUserId();
            // 保存
            SimpleUser simpleUser = new SimpleUser(protoUserPlus.getUser());
            UserStorage.getInstance().saveSimpleUser(simpleUser);
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("radio_id", protoUserPlus.getRadioId());
            values.put("wave_band", protoUserPlus.getWaveband());
            // is_official is written only when the message carries it; replace removes the old row
            // first, so an update without the field leaves the column null instead of keeping the
            // earlier value.
            if (protoUserPlus.hasIsOfficial()) {
                values.put("is_official", protoUserPlus.getIsOfficial() ? 1 : 0);
            }
            DatabaseManager db = database;
            String table = "user_plus";
            if (!((Object) db instanceof SQLiteDatabase)) {
                db.replace(table, null, values);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, table, null, values);
            }

            // 如果存在，保存exProperty
            if (protoUserPlus.hasExProperty()) {
                UserPlusExPropertyStorage.getInstance().saveProto(protoUserPlus.getExProperty());
            }
            if (protoUserPlus.hasDetailProperty()) {
                UserPlusDetailStorage.getInstance().saveProto(userId,protoUserPlus.getDetailProperty());
            }
            database.setTransactionSuccessful(ticket);
            database.endTransaction(ticket);
        }
    }

    /**
     * The wave band is escaped with sqlEscapeString; String.valueOf turns a null argument into the
     * text "null". Only the first matching row is used. Ex and detail properties are attached only
     * when the resolved user id is above 0. Returns null when nothing matches; a failure after the
     * bean is created is logged and the partly filled bean is returned.
     */
    public UserPlus getByWaveBand(String waveBand) {
        UserPlus userPlus = null;
        Cursor cursor = database.query("user_plus", null, "wave_band=" + DatabaseUtils.sqlEscapeString(String.valueOf(waveBand)), null, null);
        try {
            if(cursor.moveToFirst()) {
                userPlus = new UserPlus();
                UserPlusStorage.readFromCursor(userPlus, cursor);
                if (userPlus.user != null && userPlus.user.userId > 0L) {
                    userPlus.userPlusExProperty = UserPlusExPropertyStorage.getInstance().getProperty(userPlus.user.userId);
                    userPlus.userPlusDetailProperty = UserPlusDetailStorage.getInstance().getDetailProperty(userPlus.user.userId);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userPlus;
    }

    /**
     * Loads the ex and detail properties before querying user_plus. Returns null when there is no
     * user_plus row, even if those two exist, and also when the cursor is null or reading fails.
     */
    public UserPlus getByUserId(long userId) {
        UserPlus userPlus = null;
        UserPlusExProperty exProperty = UserPlusExPropertyStorage.getInstance().getProperty(userId);
        UserPlusDetailProperty detailProperty = UserPlusDetailStorage.getInstance().getDetailProperty(userId);
        Cursor cursor = database.query("user_plus", null, "user_id = " + userId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    UserPlus cursorUserPlus = new UserPlus();
                    UserPlusStorage.readFromCursor(cursorUserPlus, cursor);
                    cursorUserPlus.userPlusExProperty = exProperty;
                    cursorUserPlus.userPlusDetailProperty = detailProperty;
                    userPlus = cursorUserPlus;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }catch (OutOfMemoryError e){
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return userPlus;
    }

    /**
     * Reads the current row without moving the cursor. user is rebuilt from the UserStorage record
     * for this row's user_id rather than from this table. isOfficial is true only when the stored
     * value is 1.
     */
    public static void readFromCursor(UserPlus userPlus, Cursor cursor) {
        userPlus.user  = new SimpleUser(UserStorage.getInstance().getUser(cursor.getLong(cursor.getColumnIndex("user_id"))));
        userPlus.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
        userPlus.waveband = cursor.getString(cursor.getColumnIndex("wave_band"));
        userPlus.isOfficial = cursor.getInt(cursor.getColumnIndex("is_official")) == 1;
    }

    /**
     * Each item goes through saveProto, so each runs in its own transaction and items without a
     * user are skipped.
     */
    public void saveProtoList(List<LZModelsPtlbuf.userPlus> userPlusList) {
        for (LZModelsPtlbuf.userPlus protoUserPlus : userPlusList) {
            saveProto(protoUserPlus);
        }
    }

    /**
     * Ignored when userPlus or its user is null. Unlike saveProto, it always writes is_official
     * and saves the ex property, whose own save ignores null. It does not touch the detail
     * properties or UserStorage.
     */
    public void save(UserPlus userPlus) {
        if (userPlus != null && userPlus.user != null) {
            int ticket = database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("user_id", userPlus.user.userId);
            values.put("radio_id", userPlus.radioId);
            values.put("wave_band", userPlus.waveband);
            values.put("is_official", userPlus.isOfficial ? 1 : 0);
            DatabaseManager db = database;
            String table = "user_plus";
            if (!((Object) db instanceof SQLiteDatabase)) {
                db.replace(table, null, values);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, table, null, values);
            }
            UserPlusExPropertyStorage.getInstance().save(userPlus.userPlusExProperty);
            database.setTransactionSuccessful(ticket);
            database.endTransaction(ticket);
        }
    }

    /**
     * user_id is the INTEGER PRIMARY KEY, so the replace calls keep one row per user.
     */
    public static class UserPlusTable implements BuildTable {

        @Override
        public String getName() {
            return "user_plus";
        }

        @Override
        public String[] onCreate() {
            String[] sqls = new String[]{"CREATE TABLE IF NOT EXISTS user_plus ( " +
                    "user_id INTEGER PRIMARY KEY, " +
                    "radio_id INTEGER, " +
                    "is_official INTEGER, " +
                    "wave_band TEXT " +
                    ")"};
            return sqls;
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Upgrades that cross version 86 add is_official; no default is given, so existing
            // rows hold null there until they are saved again.
            if (oldVersion < 86 && newVersion >= 86) {
                addIsOfficialColumn(database);
            }
        }

        private void addIsOfficialColumn(DatabaseManager database) {
            database.execSQL("ALTER TABLE user_plus ADD COLUMN is_official INT");
        }
    }
}
