/*
 * Keeps a user's identity labels in a local table through the shared DatabaseManager.
 * saveUserIdentities replaces all of a user's rows inside one transaction, and getUserIdentities
 * reads them back into UserIdentity objects through readFromCursor. Access goes through a lazily
 * created singleton, and the nested table class defines the schema and adds the title column when
 * an upgrade crosses version 86.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description: 标签storage层
 */
public class UserIdentityStorage {

    private DatabaseManager database = DatabaseManager.getInstance();

    private UserIdentityStorage() {

    }

    private static class InstanceHolder {
        private static final UserIdentityStorage instance = new UserIdentityStorage();
    }


    public static UserIdentityStorage getInstance() {
        return InstanceHolder.instance;
    }



    public void saveUserIdentities(long userId, List<LZModelsPtlbuf.userIdentity> userIdentities) {
        // The returned token must be passed back to setTransactionSuccessful and endTransaction,
        // so the delete and the inserts commit together.
        int tx = database.beginTransaction();
        // The user id is inlined as a number. Deleting first makes each save a full replacement:
        // saving 2 identities over 3 stored ones leaves 2 rows, and an empty list removes all of
        // the user's rows.
        database.delete(UserIdentityTable.TABLE_NAME, UserIdentityTable.DataColumns.USER_ID + " = " + userId, null);
        for (LZModelsPtlbuf.userIdentity userIdentity : userIdentities) {
            ContentValues cv = new ContentValues();
            cv.put(UserIdentityTable.DataColumns.USER_ID, userId);
            cv.put(UserIdentityTable.DataColumns.WEIGHT, userIdentity.getWeight());
            cv.put(UserIdentityTable.DataColumns.IDENTITY, userIdentity.getIdentity());
            cv.put(UserIdentityTable.DataColumns.ICON, userIdentity.getIcon());
            cv.put(UserIdentityTable.DataColumns.TITLE, userIdentity.getTitle());
            // The table has no unique key, so replace behaves as a plain insert here.
            database.replace(UserIdentityTable.TABLE_NAME, null, cv);
        }
        database.setTransactionSuccessful(tx);
        // Runs after every row is written. The successful mark set just before it lets
        // endTransaction commit.
        database.endTransaction(tx);
    }

    public List<UserIdentity> getUserIdentities(long userId) {
        List<UserIdentity> userIdentities = new ArrayList<>();
        // The cursor is opened before the try block but is still closed in its finally block.
        Cursor cursor = database.query(UserIdentityTable.TABLE_NAME, null, UserIdentityTable.DataColumns.USER_ID + " = " + userId, null, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserIdentity userIdentity = new UserIdentity();
                    readFromCursor(userIdentity, cursor);
                    userIdentities.add(userIdentity);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userIdentities;
    }

    /**
     * Requires the cursor to be on a row that has these columns. It does not read user_id, so
     * callers keep that association themselves.
     */
    public static void readFromCursor(UserIdentity userIdentity, Cursor cursor) {
        userIdentity.weight = cursor.getFloat(cursor.getColumnIndex(UserIdentityTable.DataColumns.WEIGHT));
        userIdentity.identity = cursor.getString(cursor.getColumnIndex(UserIdentityTable.DataColumns.IDENTITY));
        userIdentity.icon = cursor.getString(cursor.getColumnIndex(UserIdentityTable.DataColumns.ICON));
        userIdentity.title = cursor.getString(cursor.getColumnIndex(UserIdentityTable.DataColumns.TITLE));
    }


    public static class UserIdentityTable implements BuildTable {
        public static final String TABLE_NAME = "user_identity";

        public interface DataColumns {
            String USER_ID = "user_id";
            String WEIGHT = "weight";
            String IDENTITY = "identity";
            String ICON = "icon";
            String TITLE = "title";
        }

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + getName() + " ( "
                            + DataColumns.USER_ID + " INTEGER, "
                            + DataColumns.WEIGHT + " FLOAT, "
                            + DataColumns.IDENTITY + " TEXT, "
                            + DataColumns.TITLE + " TEXT, "
                            + DataColumns.ICON + " TEXT"
                            +  " )"
            };
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Runs only when an upgrade crosses version 86. For example, 80 to 90 adds the column,
            // while 86 to 90 does not.
            if (oldVersion < 86 && newVersion >= 86) {
                addTitleColumn(database);
            }
        }


        private void addTitleColumn(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN " + DataColumns.TITLE + " TEXT");
        }

    }
}
