/*
 * Keeps a per-voice relation row (user id, flag, check flag) in the user_voice_relation table.
 * Saving first deletes any rows for the voice id, whatever their user, then inserts, so after a
 * save each voice has at most one row. Lookups match both the voice id and the logged-in session
 * uid. The holder class creates the single instance lazily on the first getInstance call.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IUserVoiceRelationStorage;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class UserVoiceRelationStorage implements IUserVoiceRelationStorage {
    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * makes that creation thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final UserVoiceRelationStorage INSTANCE = new UserVoiceRelationStorage();
    }

    private UserVoiceRelationStorage() {
    }

    public static UserVoiceRelationStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Mutable static names read by both the queries and the create statement in
     * UserVoiceRelationTable, so they must hold the same values when the table is built as when it
     * is queried.
     */
    public static String tableName = "user_voice_relation";
    public static String voiceIdColumn = "voice_id";
    public static String userIdColumn = "user_id";
    public static String flagColumn = "flag";
    public static String checkFlagColumn = "check_flag";

    private DatabaseManager db = DatabaseManager.getInstance();

    // The lookup always uses the logged-in user's id, not the userId argument.
    public UserVoiceRelation findRelation(long userId, long voiceId) {
        long uid = SessionDbHolder.getSessionDb().getUid();
        Cursor cursor = null;

        UserVoiceRelation userVoiceRelation = null;
        try {
            cursor = db.query(tableName, null, voiceIdColumn + "=" + voiceId + " and " + userIdColumn + " = " + uid, null, null);
            // Only the first matching row is read; if there is none the result is null.
            if (cursor.getCount() > 0) {
                userVoiceRelation = new UserVoiceRelation();
                cursor.moveToPosition(0);
                userVoiceRelation.userId = cursor.getLong(cursor.getColumnIndex(userIdColumn));
                userVoiceRelation.voiceId = cursor.getLong(cursor.getColumnIndex(voiceIdColumn));
                userVoiceRelation.flag = cursor.getLong(cursor.getColumnIndex(flagColumn));
                userVoiceRelation.checkFlag = cursor.getLong(cursor.getColumnIndex(checkFlagColumn));
            } else {
                userVoiceRelation = null;
            }

        } catch (Exception e) {
            LzLogger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userVoiceRelation;
    }


    @Override
    public UserVoiceRelation findRelationForCurrentUser(long voiceId) {

        // Passes the session uid, which findRelation also reads on its own, so the relation
        // returned always belongs to the current user.
        return findRelation(SessionDbHolder.getSessionDb().getUid(), voiceId);
    }


    @Override
    public void saveProtoRelation(LZModelsPtlbuf.userVoiceRelation relation) {
        saveRelation(new UserVoiceRelation(relation));
    }

    @Override
    public void saveRelation(UserVoiceRelation userVoiceRelation) {

        LzLogger.tag("").i("" + userVoiceRelation.toString());
        // Deleting first matters because the table has no unique key: without it, each save would
        // add another row for the same voice.
        deleteRelation(userVoiceRelation.voiceId);

        ContentValues values = new ContentValues();
        values.put(voiceIdColumn, userVoiceRelation.voiceId);
        values.put(userIdColumn, userVoiceRelation.userId);
        values.put(flagColumn, userVoiceRelation.flag);
        values.put(checkFlagColumn, userVoiceRelation.checkFlag);

        // With no primary key or unique constraint there is nothing to conflict on, so this
        // replace simply inserts the new row.
        db.replace(tableName, null, values);
    }

    private void deleteRelation(long voiceId) {
        db.delete(tableName, voiceIdColumn + " = " + voiceId, null);
    }

    public static class UserVoiceRelationTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + tableName + " ( " +
                            voiceIdColumn + " INTEGER , " +
                            userIdColumn + " INTEGER , " +
                            flagColumn + " INTEGER , " +
                            checkFlagColumn + " INTEGER)"
            };
        }

        /**
         * No upgrade steps are defined, so the table keeps its four original columns across
         * version changes.
         */
        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {

        }
    }
}
