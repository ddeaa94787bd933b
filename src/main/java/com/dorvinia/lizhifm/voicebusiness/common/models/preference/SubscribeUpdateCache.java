/*
 * Keeps subscription-update state in the preferences file named by
 * AppContext.getPreferencesName(). It holds two kinds of entries: per-name boolean read flags,
 * which count as enabled until they are marked, and one stored user-name string per account under
 * "subscribe_user_update" plus the uid. saveSubscribeUpdate and getSubscribeUpdate take the uid
 * from the session database at call time. clearSubscribeUpdate takes an explicit id, so it can
 * remove the entry of an account other than the current one.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.preference;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 关注更新缓存
 */
public class SubscribeUpdateCache {

    private static SharedPreferences sharedPreferences;

    /**
     * Opens the file on the first call and returns the held handle on every later call.
     */
    private static SharedPreferences getPrefs() {
        if (sharedPreferences == null) {
            sharedPreferences = AppPrefs.prefs(AppContext.getPreferencesName(),0);
        }
        return sharedPreferences;
    }

    /**
     * 设置关注更新可读
     */
    public static void markSubscribeUpdateRead(String name) {
        getPrefs().edit().putBoolean(name, false).apply();
    }
    /**
     * 获取关注更新可读
     */
    public static boolean isSubscribeUpdateEnabled(String name) {
        // A name that was never marked reads as true, so it counts as enabled until
        // markSubscribeUpdateRead stores false for it.
        return getPrefs().getBoolean(name, true);
    }

    /**
     * 缓存关注更新用户
     */
    public static void saveSubscribeUpdate(String userName) {
        long uid = SessionDbHolder.getSessionDb().getUid();
        getPrefs().edit().putString("subscribe_user_update"+uid, userName).apply();
    }

    /**
     * 清除缓存数据
     */
    public static void clearSubscribeUpdate(long userId) {
        getPrefs().edit().remove("subscribe_user_update"+userId).apply();
    }

    /**
     * 获取关注新发布的人
     */
    public static String  getSubscribeUpdate() {
        long uid = SessionDbHolder.getSessionDb().getUid();
        // Returns "" when nothing was saved for the current uid, including after
        // clearSubscribeUpdate for that uid.
        return getPrefs().getString("subscribe_user_update"+uid,"");
    }

}
