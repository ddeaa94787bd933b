/*
 * Persists each user's role and bit flags per group in the qun_user_role table, keyed by (qun_id,
 * user_id), and keeps an in-memory table of UserInfoForQun objects indexed by group, then user.
 * Writes and deletes go to the database first. Only when rows actually changed are cached objects
 * updated in place and listeners notified with "QunUserRoleChanged", with an extra
 * notifyAllListeners call when the affected user is the session user. Role and flag reads query
 * the database directly, and getRole answers for the group creator from QunStorage without reading
 * a row. One shared instance is reached through getInstance.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserInfoForQun;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IQunUserRoleStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class QunUserRoleStorage extends DbChangeObserver implements IQunUserRoleStorage {
    // 行为群 ID，列为用户 ID
    private Table<Long, Long, UserInfoForQun> userInfoCache = HashBasedTable.create();
    private DatabaseManager database;

    /**
     * Private so the holder's instance is the only one; the superclass gets the same
     * DatabaseManager singleton that is kept here for queries.
     */
    private QunUserRoleStorage() {
        super(DatabaseManager.getInstance());

        this.database = DatabaseManager.getInstance();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that construction happen once even across threads.
     */
    private static class InstanceHolder {
        private final static QunUserRoleStorage instance = new QunUserRoleStorage();
    }

    public static QunUserRoleStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 更新用户身份信息
     */
    @Override
    public void replace(long qunId, long userId, int role) {
        // Non-positive IDs are ignored without touching the database, the cache or listeners.
        if (userId <= 0 || qunId <= 0) {
            return;
        }

        // Every column is written on replace, so the current flag is read first and written back,
        // keeping bits set by addFlag; a missing row (-1) starts at 0. E.g. existing row (role 1,
        // flag 5) updated to role 3 becomes (role 3, flag 5).
        int flag = getFlag(qunId, userId);
        ContentValues values = new ContentValues(3);
        values.put("qun_id", qunId);
        values.put("user_id", userId);
        values.put("role", role);
        values.put("flag", (flag < 0 ? 0 : flag));
        long id = database.replace("qun_user_role", null, values);
        LogUtils.error("QunUserRoleStorage replace qunId = %s, userId = %s, role = %s, flag = %s, id = %s", qunId, userId, role, flag, id);
        // Only a positive returned id counts as a written row; only then is a cached entry, if
        // present, updated in place and listeners told.
        if (id > 0) {
            UserInfoForQun userInfo = userInfoCache.get(qunId, userId);
            if (userInfo != null) {
                userInfo.role = role;
            }
            // A change to the session user's own role also triggers notifyAllListeners, on top of
            // the named notification.
            if (userId == SessionDbHolder.getSessionDb().getUid()) {
                notifyAllListeners();
            }
            notifyListeners("QunUserRoleChanged");
        }
    }

    /**
     * 获取用户身份信息
     */
    @Override
    public int getRole(long qunId, long userId) {
        // Returns 0 for invalid IDs, for a group QunStorage does not know, when no row exists, and
        // when the read fails.
        if (userId <= 0 || qunId <= 0) {
            return 0;
        }

        Qun qun = QunStorage.getInstance().getQun(qunId);
        if (qun == null) {
            return 0;
        }

        // 群创建者
        if (qun.creator == userId) {
            // The creator's role comes from the group record, so any stored row for the creator is
            // never consulted.
            return 2;
        }

        Cursor cursor = database.query("qun_user_role", null, "qun_id = " + qunId + " AND user_id = " + userId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("role"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * A cached entry is returned as is and the passed role is ignored; otherwise one is built from
     * the stored role, with a non-zero passed role taking priority.
     */
    @Override
    public UserInfoForQun getUserInfoForQun(long qunId, long userId, int role) {
        UserInfoForQun userInfo = userInfoCache.get(qunId, userId);
        if (userInfo == null) {
            userInfo = new UserInfoForQun();
            userInfo.qunId = qunId;
            userInfo.userId = userId;
            userInfo.role = getRole(qunId, userId);

            // Stored 0 and passed 3 gives 3; stored 2 and passed 0 keeps 2; stored 2 and passed 3
            // gives 3. A zero passed role never overwrites a stored one.
            if (userInfo.role == 0 || (role != 0 && userInfo.role != role)) {
                userInfo.role = role;
            }

            // Entries with role 0 or 4 are returned but not cached, so the next call rebuilds them
            // from the database.
            if (userInfo.role != 0 && userInfo.role != 4) {
                userInfoCache.put(qunId, userId, userInfo);
            }
        }

        return userInfo;
    }

    /**
     * Writes the role through replace, then caches this exact object, replacing any earlier entry,
     * even if replace skipped the write.
     */
    public void saveUserInfo(UserInfoForQun userInfo) {
        if (userInfo.role != 0 || userInfo.role != 4) {
            replace(userInfo.qunId, userInfo.userId, userInfo.role);
            userInfoCache.put(userInfo.qunId, userInfo.userId, userInfo);
        }
    }

    /**
     * 通过用户清理用户身份信息
     */
    public void clearByUserId(long userId) {
        // Deletes the user's rows in every group; cached entries stay but their role is reset to
        // 0, so objects held by callers see the change.
        int count = database.delete("qun_user_role", "user_id = " + userId, null);
        LogUtils.error("QunUserRoleStorage clearByUserId userId = %s, count = %s", userId, count);
        if (count > 0) {
            // column(userId) yields only keys that exist for this user, so each get below returns
            // a non-null entry.
            for (Long qunId : userInfoCache.column(userId).keySet()) {
                userInfoCache.get(qunId, userId).role = 0;
            }

            if (userId == SessionDbHolder.getSessionDb().getUid()) {
                notifyAllListeners();
            }
            notifyListeners("QunUserRoleChanged");
        }
    }

    /**
     * 通过用户和角色清理用户身份信息
     */
    @Override
    public void clearByUserIdAndRole(long userId, int role) {
        // Only rows with this exact role are deleted, and only cached entries with that role are
        // reset to 0; the user's other entries are untouched.
        int count = database.delete("qun_user_role", "user_id = " + userId + " AND role = " + role, null);
        LogUtils.error("QunUserRoleStorage clearByUserIdAndRole userId = %s, role = %s, count = %s", userId, role, count);
        if (count > 0) {
            Map<Long, UserInfoForQun> map = userInfoCache.column(userId);
            for (Long qunId : map.keySet()) {
                if (map.get(qunId).role == role) {
                    userInfoCache.get(qunId, userId).role = 0;
                }
            }

            if (userId == SessionDbHolder.getSessionDb().getUid()) {
                notifyAllListeners();
            }
            notifyListeners("QunUserRoleChanged");
        }
    }

    /**
     * Reads stored rows only, leaving out roles 0 and 4, and does not apply the creator check used
     * by getRole. On a read error the IDs gathered so far are returned.
     */
    public List<Long> getJoinedQunIds(long userId) {
        List<Long> qunIds = new ArrayList<>();

        Cursor cursor = database.query("qun_user_role", null, "role != 0 AND role != 4 AND user_id = " + userId, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    qunIds.add(cursor.getLong(cursor.getColumnIndex("qun_id")));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return qunIds;
    }

    /**
     * Counts the same rows that getJoinedQunIds lists; returns 0 when no cursor comes back or the
     * read fails.
     */
    @Override
    public int getJoinedQunCount(long userId) {
        Cursor cursor = database.query("qun_user_role", new String[]{"COUNT(qun_id)"}, "role != 0 AND role != 4 AND user_id = " + userId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Deletes the single row for this group and user, whatever its role; the cached object is kept
     * with role 0.
     */
    public void clearByQunIdAndRole(long qunId, long userId) {
        int count = database.delete("qun_user_role", "user_id = " + userId + " AND qun_id = " + qunId, null);
        LogUtils.error("QunUserRoleStorage clearByQunIdAndRole qunId = %s, userId = %s, count = %s", qunId, userId, count);
        if (count > 0) {
            UserInfoForQun userInfo = userInfoCache.get(qunId, userId);
            if (userInfo != null) {
                userInfo.role = 0;
            }

            if (userId == SessionDbHolder.getSessionDb().getUid()) {
                notifyAllListeners();
            }
            notifyListeners("QunUserRoleChanged");
        }
    }

    /**
     * 读取标志位，无记录时返回 -1
     */
    private int getFlag(long qunId, long userId) {
        // A failed read is logged and also yields -1, the same as a missing row.
        Cursor cursor = database.query("qun_user_role", null, "qun_id = " + qunId + " AND user_id = " + userId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("flag"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }

        return -1;
    }

    public boolean hasFlag(long qunId, long userId, int flag) {
        int currentFlag = getFlag(qunId, userId);
        // True only when every bit of flag is set. E.g. current 6 (110): flag 2 gives 6 & 2 = 2,
        // true; flag 3 gives 6 & 3 = 2, false. With no row the result is always false.
        return currentFlag >= 0 && (flag == (currentFlag & flag));
    }

    public void addFlag(long qunId, long userId, int flag) {
        int currentFlag = getFlag(qunId, userId);
        // Flags change only on an existing row, so they cannot be set before replace creates it.
        // E.g. 4 | 1 = 5. No listeners are notified.
        if (currentFlag >= 0) {
            ContentValues values = new ContentValues();
            values.put("flag", currentFlag | flag);
            database.update("qun_user_role", values, "qun_id = " + qunId + " AND user_id = " + userId, null);
        }
    }

    public void removeFlag(long qunId, long userId, int flag) {
        int currentFlag = getFlag(qunId, userId);
        if (currentFlag >= 0) {
            ContentValues values = new ContentValues();
            // Clears just the given bits: 7 & ~2 = 5. As with addFlag, a missing row means nothing
            // is written.
            values.put("flag", currentFlag & ~flag);
            database.update("qun_user_role", values, "qun_id = " + qunId + " AND user_id = " + userId, null);
        }
    }

    /**
     * The composite primary key makes (qun_id, user_id) unique, which lets replace overwrite the
     * existing row instead of adding a second one.
     */
    public static class QunUserRoleTable implements BuildTable {

        @Override
        public String getName() {
            return "qun_user_role";
        }

        @Override
        public String[] onCreate() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS qun_user_role ( ");
            sb.append("qun_id INTEGER, ");
            sb.append("user_id INTEGER, ");
            sb.append("role INT, ");
            sb.append("flag INT, ");
            sb.append("PRIMARY KEY (qun_id, user_id)) ");
            return new String[]{sb.toString()};
        }

        /**
         * No migration steps run on a version change.
         */
        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {

        }
    }
}
