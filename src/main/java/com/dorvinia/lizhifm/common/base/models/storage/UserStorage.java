/*
 * Persists user profiles in the "users" SQLite table through the shared DatabaseManager, keyed by
 * user id. Protobuf users are converted to User beans and funnelled through saveUser, while
 * SimpleUser takes its own path that updates an existing row in place. Reads build a User from the
 * stored row. On both save and read, when the id belongs to the logged-in session user, profile
 * values held in the session database overwrite the bean's fields, so session values take
 * precedence. UserTable supplies the create statement and the version-by-version upgrade steps for
 * the table.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton whose base-class constructor receives the DatabaseManager singleton.
 */
public class UserStorage extends DbChangeObserver {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static UserStorage instance = null;
    private DatabaseManager db = DatabaseManager.getInstance();

    private UserStorage() {
        super(DatabaseManager.getInstance());
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from both constructing
     * one.
     */
    public static UserStorage getInstance() {
        if (instance == null) {
            synchronized (UserStorage.class) {
                if (instance == null) {
                    instance = new UserStorage();
                }
            }
        }
        return instance;
    }

    /**
     * True only when a session is logged in and its uid equals id, so with no login every id is
     * treated as an ordinary user.
     */
    private boolean isSessionUser(long id) {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        return session.isLoggedIn() && session.getUid() == id;
    }

    // Overlays the profile fields kept in the session for the logged-in user.
    private void loadSessionInfo(User user) {
        if (user == null) {
            return;
        }

        SessionDBHelper session = SessionDbHolder.getSessionDb();

        if (!session.isLoggedIn()) {
            return;
        }

        // Each numbered session value overwrites its User field only when it is present; a null
        // value leaves the bean's current field untouched.
        Object temp = session.getValue2(2);

        if (temp != null) {
            user.name = String.valueOf(temp);
        }

        temp = session.getValue2(3);

        if (temp != null) {
            // This cast and the birthday cast below require the session to hold an Integer and a
            // Long respectively; any other type throws ClassCastException.
            user.gender = (Integer) temp;
        }

        // Both portrait files are read first but applied only when the bean already has a portrait
        // with the matching thumb or original object, since nothing here creates those objects.
        Object origin = session.getValue2(7);
        temp = session.getValue2(4);

        if (user.portrait != null) {
            if (user.portrait.thumb != null && temp != null) {
                user.portrait.thumb.file = String.valueOf(temp);
            }

            if (user.portrait.original != null && origin != null) {
                user.portrait.original.file = String.valueOf(origin);
            }
        }
        temp = session.getValue2(37);
        if ( temp != null ) {
            user.birthday = (Long) temp;
        }
        // Unlike the other fields, age uses a default lookup, so a missing value keeps the bean's
        // current age instead of needing a null check.
        user.age = session.getValueOrDefault(38, user.age);
        temp = session.getValue2(39);
        if ( temp != null ) {
            user.constellation = String.valueOf(temp);
        }
        temp = session.getValue2(40);
        if ( temp != null ) {
            user.country = String.valueOf(temp);
        }
        temp = session.getValue2(41);
        if ( temp != null ) {
            user.province = String.valueOf(temp);
        }
        temp = session.getValue2(42);
        if ( temp != null ) {
            user.city = String.valueOf(temp);
        }
        temp = session.getValue2(43);
        if ( temp != null ) {
            user.signature = String.valueOf(temp);
        }
    }

    /**
     * Converts the protobuf user to a User bean and hands it to saveUser, so the session overlay
     * and column mapping are shared with direct saves.
     */
    public void saveProtoUser(LZModelsPtlbuf.user protoUser) {
        User user = new User();
        user.copyWithProtoBufUser(protoUser);
        saveUser(user);
    }

    /**
     * A null user is ignored.
     */
    public void saveUser(User user) {
        if (user == null) {
            return;
        }

        // Overlaying before the row is built means the logged-in user's row gets the session's
        // profile values, not the incoming ones.
        if (isSessionUser(user.id)) {
            loadSessionInfo(user);
        }

        // Portrait columns are put only for the parts that exist, so with a null portrait, thumb
        // or original those columns are left out of the values.
        ContentValues values = new ContentValues();
        values.put(UserTable.columns._ID, user.id);
        values.put(UserTable.columns.NAME, user.name);
        values.put(UserTable.columns.GENDER, user.gender);
        if (user.portrait != null) {
            if (user.portrait.thumb != null) {
                LogUtils.error("UserStorage addUser user.portrait.thumb.file=%s", user.portrait.thumb.file);
                values.put(UserTable.columns.PTR_THUMB_FILE, user.portrait.thumb.file);
                values.put(UserTable.columns.PTR_THUMB_WIDTH, user.portrait.thumb.width);
                values.put(UserTable.columns.PTR_THUMB_HEIGHT, user.portrait.thumb.height);
            }
            if (user.portrait.original != null) {
                values.put(UserTable.columns.PTR_ORIGIN_FILE, user.portrait.original.file);
                values.put(UserTable.columns.PTR_ORIGIN_WIDTH, user.portrait.original.width);
                values.put(UserTable.columns.PTR_ORIGIN_HEIGHT, user.portrait.original.height);
            }
        }

        // Only the first radio id is considered. Example: radio [12, 34] stores 12; a null or
        // empty list leaves the column out and logs 0.
        long radioId = 0;
        if (user.radio != null && user.radio.size() > 0) {
            radioId = user.radio.get(0).longValue();

            // A negative first id is not stored, though it is still the value that gets logged.
            if (radioId >= 0) {
                values.put(UserTable.columns.RADIOID, radioId);
            }
        }


        LogUtils.info("addUser userId=%s,name=%s,radioId=%s", user.id, user.name, radioId);

        values.put(UserTable.columns.USER_STAMP, user.userStamp);
        values.put(UserTable.columns.BIRTHDAY,user.birthday);
        values.put(UserTable.columns.AGE,user.age);
        values.put(UserTable.columns.COUNTRY,user.country);
        values.put(UserTable.columns.PROVINCE,user.province);
        values.put(UserTable.columns.CITY,user.city);
        values.put(UserTable.columns.CONSTELLATION,user.constellation);
        values.put(UserTable.columns.SINGATURE,user.signature);
        // Replace keys on the id primary key, so saving the same user again still leaves a single
        // row; under SQLite replace semantics a column absent from the values, such as RADIOID
        // with no radio id, is not carried over from the previous row.
        long id = db.replace(UserTable.TABLE_NAME, null, values);
        LogUtils.error("add user id = %s", id);
    }

    /**
     * Writes only the id, name, portrait and gender columns. When the portrait is non-null, both
     * its thumb and original are dereferenced, so they must be non-null as well.
     */
    public void saveSimpleUser(SimpleUser user) {
        if (isSessionUser(user.userId)) {
            loadSessionInfo(null);
        }

        ContentValues values = new ContentValues();
        values.put(UserTable.columns._ID, user.userId);
        values.put(UserTable.columns.NAME, user.name);
        if (user.portrait != null) {
            values.put(UserTable.columns.PTR_THUMB_FILE, user.portrait.thumb.file);
            values.put(UserTable.columns.PTR_THUMB_WIDTH, user.portrait.thumb.width);
            values.put(UserTable.columns.PTR_THUMB_HEIGHT, user.portrait.thumb.height);

            values.put(UserTable.columns.PTR_ORIGIN_FILE, user.portrait.original.file);
            values.put(UserTable.columns.PTR_ORIGIN_WIDTH, user.portrait.original.width);
            values.put(UserTable.columns.PTR_ORIGIN_HEIGHT, user.portrait.original.height);
        }
        values.put(UserTable.columns.GENDER, user.gender);

        // An existing row is updated in place, so the columns not written here (radio, stamp,
        // birthday, location, signature) keep their stored values; only a new user goes through
        // replace.
        if (hasUser(user.userId)) {
            db.update(UserTable.TABLE_NAME, values, UserTable.columns._ID + " = " + user.userId, null);
        } else {
            db.replace(UserTable.TABLE_NAME, "user", values);
        }
    }

    /**
     * Saves each user in turn through saveProtoUser; each is a separate write unless the caller
     * holds a transaction, as replaceUsers does.
     */
    public void saveUsers(List<LZModelsPtlbuf.user> users) {
        for (LZModelsPtlbuf.user u : users) {
            saveProtoUser(u);
        }
    }


    /**
     * Runs saveUsers inside one DatabaseManager transaction so the batch commits together; the id
     * returned by beginTransaction must be passed to both the success mark and the end call.
     */
    public void replaceUsers(List<LZModelsPtlbuf.user> users) {
        int transactionId = db.beginTransaction();
        saveUsers(users);
        db.setTransactionSuccessful(transactionId);
        db.endTransaction(transactionId);
    }

    /**
     * Returns null when no row has this id or when reading throws; the cursor is closed in every
     * case.
     */
    private User queryUser(long id) {
        User user = null;
        Cursor cursor = db.query(UserTable.TABLE_NAME, null, UserTable.columns._ID + " = " + id, null, null);

        try {

            // A false moveToFirst means no row has this id, so the still-null user is returned.
            if (!cursor.moveToFirst()) {
                return user;
            }
            user = new User();
            readUser(user, cursor);

        } catch (Exception e) {
            LogUtils.error(e);
            user = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    /**
     * Reads the stored row, then for the logged-in user overlays the session fields, so callers
     * see session values in place of stored ones; a missing row stays null and gets no overlay.
     */
    public User getUser(final long id) {
        User user = queryUser(id);
        if (user != null && isSessionUser(id)) {
            loadSessionInfo(user);
        }
        return user;
    }

    /**
     * Fills every field from the cursor's current row by column name. It always replaces the
     * portrait with a new Photo whose thumb and original this code expects to be non-null, and it
     * always makes radio a one-element list holding the stored radio id.
     */
    private void readUser(User user, Cursor cursor) {
        user.id = cursor.getLong(cursor.getColumnIndex(UserTable.columns._ID));
        user.name = cursor.getString(cursor.getColumnIndex(UserTable.columns.NAME));
        user.gender = cursor.getInt(cursor.getColumnIndex(UserTable.columns.GENDER));

        user.portrait = new Photo();
        user.portrait.thumb.file = cursor.getString(cursor.getColumnIndex(UserTable.columns.PTR_THUMB_FILE));
        user.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex(UserTable.columns.PTR_THUMB_WIDTH));
        user.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex(UserTable.columns.PTR_THUMB_HEIGHT));

        user.portrait.original.file = cursor.getString(cursor.getColumnIndex(UserTable.columns.PTR_ORIGIN_FILE));
        user.portrait.original.width = cursor.getInt(cursor.getColumnIndex(UserTable.columns.PTR_ORIGIN_WIDTH));
        user.portrait.original.height = cursor.getInt(cursor.getColumnIndex(UserTable.columns.PTR_ORIGIN_HEIGHT));

        user.radio = new ArrayList<Long>();
        user.radio.add(cursor.getLong(cursor.getColumnIndex(UserTable.columns.RADIOID)));
        user.userStamp = cursor.getInt(cursor.getColumnIndex(UserTable.columns.USER_STAMP));
        user.birthday = cursor.getLong(cursor.getColumnIndex(UserTable.columns.BIRTHDAY));
        user.age = cursor.getInt(cursor.getColumnIndex(UserTable.columns.AGE));
        user.constellation = cursor.getString(cursor.getColumnIndex(UserTable.columns.CONSTELLATION));
        user.country = cursor.getString(cursor.getColumnIndex(UserTable.columns.COUNTRY));
        user.province = cursor.getString(cursor.getColumnIndex(UserTable.columns.PROVINCE));
        user.city = cursor.getString(cursor.getColumnIndex(UserTable.columns.CITY));
        user.signature = cursor.getString(cursor.getColumnIndex(UserTable.columns.SINGATURE));

    }

    /**
     * Returns true when at least one row has this id; any exception while counting is logged and
     * reported as false.
     */
    public boolean hasUser(long id) {
        Cursor cursor = db.query(UserTable.TABLE_NAME, new String[]{"*"}, UserTable.columns._ID + " = " + id, null, null);
        try {

            return cursor.getCount() > 0;
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Schema and upgrade steps for the users table, exposed through the BuildTable interface.
     */
    public static class UserTable implements BuildTable {

        public static final String TABLE_NAME = "users";

        /**
         * Column names shared by the create statement, the upgrade steps, the writes and the
         * reads; renaming one here does not rename the column in an existing database.
         */
        public static class columns {
            public static final String _ID = "id";
            public static final String NAME = "name";
            public static final String GENDER = "gender";
            public static final String PTR_ORIGIN_FILE = "ptr_o_f";
            public static final String PTR_ORIGIN_WIDTH = "ptr_o_w";
            public static final String PTR_ORIGIN_HEIGHT = "ptr_o_h";
            public static final String PTR_THUMB_FILE = "ptr_t_f";
            public static final String PTR_THUMB_WIDTH = "ptr_t_w";
            public static final String PTR_THUMB_HEIGHT = "ptr_t_h";
            public static final String RADIOID = "radioId";
            public static final String USER_STAMP = "user_stamp";
            public static final String BIRTHDAY = "birthday";
            public static final String AGE = "age";
            public static final String CONSTELLATION = "constellation";
            public static final String COUNTRY = "country";
            public static final String PROVINCE = "province";
            public static final String CITY = "city";
            public static final String SINGATURE = "signature";
        }

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // id is declared INTEGER PRIMARY KEY, which SQLite makes the rowid alias, so replace
            // and every id lookup key on it.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                            columns._ID + " INTEGER PRIMARY KEY, " +
                            columns.NAME + " TEXT, " +
                            columns.GENDER + " INT, " +
                            columns.PTR_THUMB_FILE + " TEXT, " +
                            columns.PTR_THUMB_WIDTH + " INT, " +
                            columns.PTR_THUMB_HEIGHT + " INT, " +
                            columns.PTR_ORIGIN_FILE + " TEXT, " +
                            columns.PTR_ORIGIN_WIDTH + " INT, " +
                            columns.PTR_ORIGIN_HEIGHT + " INT, " +
                            columns.RADIOID + " INT, " +
                            columns.USER_STAMP + " INT," +
                            columns.BIRTHDAY + " INT, " +
                            columns.AGE + " INT, " +
                            columns.CONSTELLATION + " STRING, " +
                            columns.COUNTRY + " STRING, " +
                            columns.PROVINCE + " STRING, " +
                            columns.CITY + " STRING, " +
                            columns.SINGATURE + " STRING)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {
            // Cases fall through with no break, so an old version runs its own step and every
            // later one. Example: upgrading 5 to 20 adds user_stamp, sets it to 0 in all rows,
            // then adds the seven profile columns; upgrading 18 to 20 only adds the profile
            // columns.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // Each step also checks newVersion, so a partial upgrade such as 3 to 10
                    // applies only the steps that lie below the target.
                    if (newVersion > 6) {
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.USER_STAMP + " INT");
                    }
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    if (newVersion > 17) {
                        manager.execSQL("UPDATE " + TABLE_NAME + " SET " +
                                columns.USER_STAMP + " = 0");
                    }
                case 18:
                case 19:
                    if (newVersion > 19) {
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.BIRTHDAY + " INT");
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.AGE + " INT");
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.CONSTELLATION + " STRING");
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.COUNTRY + " STRING");
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.PROVINCE + " STRING");
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.CITY + " STRING");
                        manager.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + columns.SINGATURE + " STRING");
                    }
                // Versions 20 and above, and any unlisted value, need no change.
                default:
                    break;
            }

        }

    }

}
