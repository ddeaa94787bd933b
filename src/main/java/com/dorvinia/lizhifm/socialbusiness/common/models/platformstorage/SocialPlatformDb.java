/*
 * Stores each user's social platform entries in the local social_plat table, one row per user and
 * platform id. addPlatProfiles replaces a user's whole set: it deletes that user's rows, then
 * writes each protobuf entry converted by SocialPlatform.copyFromPb. getSocialPlatsByUserId reads
 * the rows back into SocialPlatform objects. One lazily created instance uses the shared
 * DatabaseManager, and SocialPlatTable supplies the create statement.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.platformstorage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.social.SocialPlatform;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialPlatStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SocialPlatformDb implements ISocialPlatStorage {
    /**
     * Fetched once, when the single instance is constructed.
     */
    private DatabaseManager database = DatabaseManager.getInstance();

    private SocialPlatformDb() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, with thread-safe
     * class initialisation and no explicit locking.
     */
    private static class SingletonHolder {
        private static final SocialPlatformDb instance = new SocialPlatformDb();
    }

    public static SocialPlatformDb getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void addPlatProfiles(long userId, List<LZModelsPtlbuf.socialPlatform> platforms) {
        // A userId of 0 or a null list leaves stored rows untouched. An empty list deletes the
        // user's rows and writes none.
        if (userId != 0 && platforms != null) {
            // Deleting first makes the incoming list the complete set, so entries missing from it
            // no longer remain stored.
            deleteByUserId(userId);
            for (LZModelsPtlbuf.socialPlatform platform : platforms) {
                SocialPlatform platformstorage = SocialPlatform.copyFromPb(platform, userId);
                LogUtils.error("ABQ:platId " + platformstorage.platId + "url" + platformstorage.url);
                // Rows are keyed on (user_id, plat_id), so two entries with the same platId in one
                // list end up as a single row.
                replacePlatform(platformstorage);
            }
        }
    }

    @Override
    public List<SocialPlatform> getSocialPlatsByUserId(long userId) {
        // The result is never null: a null cursor or no matching rows gives an empty list.
        List<SocialPlatform> platforms = new ArrayList<>();
        Cursor cursor = this.database.query("social_plat", null, "user_id" + " = " + userId, null, null);
        if (cursor != null) {
            // An error thrown outside a single row's read ends the loop and keeps the rows
            // collected so far. The finally block still closes the cursor.
            try {
                while (cursor.moveToNext()) {
                    try {
                        SocialPlatform platform = new SocialPlatform();
                        readPlatform(platform, cursor);
                        platforms.add(platform);
                    } catch (Exception e) {
                        // a row that cannot be read is skipped
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return platforms;
    }

    private void replacePlatform(SocialPlatform platform) {
        ContentValues contentValues = new ContentValues();
        // These column names must match readPlatform and the create statement in
        // SocialPlatTable.onCreate.
        contentValues.put("user_id", Long.valueOf(platform.userId));
        contentValues.put("plat_id", Integer.valueOf(platform.platId));
        contentValues.put("nick_name", platform.nickName);
        contentValues.put("url", platform.url);
        (this.database).replace("social_plat", null, contentValues);
    }

    private void deleteByUserId(long userId) {
        (this.database).delete("social_plat", "user_id" + " = " + userId, null);
    }

    private void readPlatform(SocialPlatform platform, Cursor cursor) {
        // Columns are looked up by name, so their position in the table does not matter.
        platform.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        platform.platId = cursor.getInt(cursor.getColumnIndex("plat_id"));
        platform.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
        platform.url = cursor.getString(cursor.getColumnIndex("url"));
    }

    public static class SocialPlatTable implements BuildTable {
        public SocialPlatTable() {
        }

        @Override
        public String getName() {
            // Must match the table name used in every query, replace and delete above.
            return "social_plat";
        }

        @Override
        public String[] onCreate() {
            // The composite primary key gives each user at most one row per platform id, and IF
            // NOT EXISTS lets the statement run again without error once the table exists.
            String[] sql = new String[]{
                    "CREATE TABLE IF NOT EXISTS " + "social_plat" + " ( " +
                            "user_id" + " INTEGER , " +
                            "plat_id" + " INT, " +
                            "nick_name" + " TEXT, " +
                            "url" + " TEXT, PRIMARY KEY (" + "user_id" + "," + "plat_id" + ")" +
                            ")"
            };
            return sql;
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }
}
