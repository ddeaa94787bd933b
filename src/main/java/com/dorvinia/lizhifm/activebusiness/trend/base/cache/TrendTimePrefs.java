/*
 * Stores per-id timestamps for trend timelines, user lists, comments, forwards and messages in a
 * SharedPreferences file named after the app's preference name plus "_active". Each key is a fixed
 * prefix followed by the id, with the message type inserted before the id for messages. Missing
 * keys read as 0. getCommentRefreshTime and getForwardRefreshTime return 0 without reading
 * storage.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.cache;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class TrendTimePrefs {
    private static SharedPreferences prefs() {
        return AppPrefs.prefs(AppContext.getPreferencesName() + "_active", 0);
    }

    //时间线
    public static void setTimeLineRefreshTime(long id, long time) {
        // apply() writes to disk asynchronously, but the getters see the new value immediately.
        prefs().edit().putLong("trend_time_line_refresh_time" + id, time).apply();
    }

    public static void setTimeLineLoadMoreTime(long id, long time) {
        prefs().edit().putLong("trend_time_line_load_more_time" + id, time).apply();
    }

    public static long getTimeLineRefreshTime(long id) {
        return prefs().getLong("trend_time_line_refresh_time" + id, 0);
    }

    public static long getTimeLineLoadMoreTime(long id) {
        return prefs().getLong("trend_time_line_load_more_time" + id, 0);
    }

    //用户
    public static void setUserLoadMoreTime(long id, long time) {
        prefs().edit().putLong("trend_user_load_more_time" + id, time).apply();
    }

    public static long getUserRefreshTime(long id) {
        return prefs().getLong("trend_user_refresh_time" + id, 0);
    }

    public static long getUserLoadMoreTime(long id) {
        return prefs().getLong("trend_user_load_more_time" + id, 0);
    }

    //评论
    public static void setCommentRefreshTime(long id, long time) {
        prefs().edit().putLong("trend_comment_refresh_time" + id, time).apply();
    }

    public static void setCommentLoadMoreTime(long id, long time) {
        prefs().edit().putLong("trend_comment_load_more_time" + id, time).apply();
    }

    //转发
    public static void setForwardRefreshTime(long id, long time) {
        prefs().edit().putLong("trend_forward_refresh_time" + id, time).apply();
    }

    public static void setForwardLoadMoreTime(long id, long time) {
        prefs().edit().putLong("trend_forward_load_more_time" + id, time).apply();
    }

    public static long getCommentRefreshTime(long id) {
        return 0;
    }

    public static long getForwardRefreshTime(long id) {
        return 0;
    }

    public static long getCommentLoadMoreTime(long id) {
        return prefs().getLong("trend_comment_load_more_time" + id, 0);
    }

    public static long getForwardLoadMoreTime(long id) {
        return prefs().getLong("trend_forward_load_more_time" + id, 0);
    }

    //消息
    public static void setMsgRefreshTime(int type, long id, long time) {
        // The type and the id are concatenated with no separator: type 2 with id 15 gives the key
        // "trend_msg_refresh_time215".
        prefs().edit().putLong("trend_msg_refresh_time" + type + id, time).apply();
    }

    public static void setMsgLoadMoreTime(int type, long id, long time) {
        prefs().edit().putLong("trend_msg_load_more_time" + type + id, time).apply();
    }

    public static long getMsgRefreshTime(int type, long id) {
        return prefs().getLong("trend_msg_refresh_time" + type + id, 0);
    }

    public static long getMsgLoadMoreTime(int type, long id) {
        return prefs().getLong("trend_msg_load_more_time" + type + id, 0);
    }
}
