/*
 * Exposes the app's SharedPreferences file as static typed getters and setters, each bound to a
 * fixed string key. Most methods reach the store through prefs() and editor(), or through the same
 * AppPrefs.prefs lookup written out inline, and nothing is cached between calls. Writes use either
 * apply(), which returns at once and saves to disk in the background, or commit(), which saves
 * synchronously on the calling thread. Two entries hold JSON made with Gson: the payment type
 * names and the home image dialog. The scene push entries instead go straight through
 * Context.getSharedPreferences.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.model.util.ImageDialog;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.lang.reflect.Type;

/**
 * App偏好设置
 */
@NBSInstrumented
public class AppPreferences
{
    /**
     * Resolves the store again on every call, using the preferences name that AppContext reports
     * at that moment.
     */
    private static SharedPreferences prefs()
    {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so a chain such as editor().putX(...).apply() writes exactly
     * one key, and edits made through separate editor() calls are never batched together.
     */
    private static SharedPreferences.Editor editor()
    {
        return prefs().edit();
    }

    ///// Integer /////
    public static void saveInt(String key, int value)
    {
        // apply() updates the in-memory values immediately and writes to disk in the background,
        // so the caller gets no success or failure result.
        editor().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue)
    {
        // defaultValue is returned only when the key has never been written or has been removed.
        return prefs().getInt(key, defaultValue);
    }

    ///// String /////
    public static void saveString(String key, String value)
    {
        editor().putString(key, value).apply();
    }

    public static String getString(String key)
    {
        // A missing key reads as "" rather than null, so callers cannot tell an unset key from a
        // stored empty string.
        return prefs().getString(key, "");
    }

    ///// Boolean /////
    public static void saveBoolean(String key, boolean value)
    {
        editor().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs().getBoolean(key, defaultValue);
    }

    ///// Other /////
    public static void remove(String key)
    {
        // Deletes the key entirely, so later getters fall back to their own defaults.
        editor().remove(key).apply();
    }

    public static void setMomentsLastRefreshTime(long timeMillis)
    {
        // commit() writes synchronously and returns a success flag, which is ignored here.
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("moments_last_refresh_time", timeMillis).commit();
    }

    public static void setDownloadPath(String downloadPath)
    {
        // Appends the platform separator only when it is missing; for example "/storage/a" is
        // saved as "/storage/a/", while "/storage/a/" is saved unchanged. A null path throws
        // NullPointerException before anything is written.
        String downloadPathWidthSeparator = downloadPath.endsWith(File.separator) ? downloadPath : downloadPath + File.separator;
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("download_path", downloadPathWidthSeparator).commit();
    }

    public static void clearDownloadPath()
    {
        // Stores "" instead of removing the key; getDownloadPath treats a blank value as unset.
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("download_path", "").commit();
    }

    /**
     * 首先获取用户设置
     * 如果不存在再使用默认的设置
     */
    public static String getDownloadPath()
    {
        // This default applies only when the key is absent, not when it holds "".
        String downloadPath = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString("download_path", PathUtils.filesPath + "download/");
        // Covers the value that clearDownloadPath leaves behind: after a clear the read returns
        // "", which is blank, so the path falls back to PathUtils.filesPath + "download/".
        if(StringUtils2.isBlankOrNull(downloadPath))
        {
            downloadPath = PathUtils.filesPath + "download/";
        }
        return downloadPath;
    }

    public static void setExternalDownloadPath(String path)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("external_download_path", path).commit();
    }

    public static String getExternalDownloadPath()
    {
        // Returns "" when unset, with no fallback path, unlike getDownloadPath.
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString("external_download_path", "");
    }

    /**
     * 图片缓存是否被清理过（设置页清理图片缓存时写入）
     */
    public static void setImageCacheCleared(boolean cleared)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("image_cache_cleared", cleared).commit();
    }

    public static void setShowGuidePage(boolean isShow)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("show_guide_page", isShow).commit();
    }

    /**
     * 上传竞争对手日志
     */
    public static void setLastReportCompetitorTime(long time)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("last_report_competitor_time", time).commit();
    }

    public static long getLastReportCompetitorTime()
    {
        // Returns 0 when no report time has been recorded yet.
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getLong("last_report_competitor_time", 0);
    }

    /**
     * 图片是否限制大小
     */
    public static void setLimitImageLoadSize(boolean flag)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("limit_image_load_size", flag).commit();
    }

    public static boolean isSwitchAutoPlay()
    {
        // This flag and the one in isAutoPlaySwitch use separate keys and opposite defaults (false
        // here, true there), and they are read and written independently.
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("is_switch_auto_play", false);
    }

    public static void setSwitchAutoPlay(boolean b)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("is_switch_auto_play", b).commit();
    }

    public static boolean isAutoPlaySwitch()
    {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("auto_play_switch", true);
    }

    public static void setAutoPlaySwitch(boolean b)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("auto_play_switch", b).commit();
    }

    public static void setToastAutoPlayTimes(int times)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putInt("toast_auto_play_times", times).commit();
    }

    public static void setSettingNewLabelTime(long newLabelTime)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("setting_new_label_time", newLabelTime).commit();
    }

    public static boolean isRechargeCenterNewFlag()
    {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("recharge_center_new_flag", false);
    }

    public static void setRechargeCenterNewFlag(boolean newFlag)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("recharge_center_new_flag", newFlag).commit();
    }

    public static boolean isPubLiveSave()
    {
        // Returns true when the key has never been written.
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("pub_live_is_save", true);
    }

    public static void setFirstTimeInitHomeActivitySuccess(boolean flag)
    {
        // Written with apply(), so the value is saved in the background and the call does not
        // block.
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("is_first_time_init_home_activity_success", flag).apply();
    }

    public static boolean isFirstTimeInitHomeActivitySuccess()
    {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("is_first_time_init_home_activity_success", false);
    }

    public static void setRechargePromoteText(String promoteText)
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("recharge_promote_text", promoteText).commit();
    }

    public static String getRechargePromoteText()
    {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString("recharge_promote_text", "");
    }

    /**
     * 获取支付类型
     */
    public static SparseArray<String> getPaymentTypeNames()
    {
        // The method returns null when nothing usable is stored.
        SparseArray<String> paymentTypeNames = null;
        // A null default makes an absent key skip parsing, the same as a blank stored value.
        String payNamesJsonString = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString("payment_type_name", null);
        if(!StringUtils2.isBlankOrNull(payNamesJsonString))
        {
            // The anonymous TypeToken subclass captures the full generic type SparseArray<String>,
            // so Gson knows the element type when it rebuilds the array.
            Type type = new TypeToken<SparseArray<String>>()
            {
            }.getType();
            Gson gson = new Gson();
            // A malformed stored string makes fromJson throw, and that exception is not caught
            // here, so it reaches the caller.
            paymentTypeNames = (SparseArray<String>) NBSGsonInstrumentation.fromJson(gson, payNamesJsonString, type);
        }

        return paymentTypeNames;
    }

    public static void setPaymentTypeNames(SparseArray<String> paymentTypeNames)
    {
        // Serialized with the same Gson wrapper that getPaymentTypeNames reads with, and saved
        // with apply().
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("payment_type_name", NBSGsonInstrumentation.toJson(new Gson(), paymentTypeNames)).apply();
    }

    public static void markFollowGlideTipsShowed()
    {
        // Goes through saveBoolean, so the flag is written with apply().
        saveBoolean("follow_glide_tips_showed", true);
    }

    public static void setFirstOpenTime(long firstOpenTimestamp)
    {
        editor().putLong("first_open_time", firstOpenTimestamp).apply();
    }

    public static long getFirstOpenTime()
    {
        // Returns 0 when no first-open time has been stored.
        return prefs().getLong("first_open_time", 0);
    }

    public static void setLiveMainTabTime(long currentTimeMillis)
    {
        // Logs every call at warning level before writing.
        LogUtils.warn("TAB - updateLiveTabTimePreferences call currentTimeMillis = %s", currentTimeMillis);
        // Any exception thrown while writing is logged and swallowed, so callers never see a
        // failure.
        try {
            prefs().edit().putLong("live_main_tab_time_preference", currentTimeMillis).apply();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void setIdentityLastStep(String step) {
        editor().putString("identity_last_step", step).commit();
    }

    public static String getIdentityLastStep() {
        return prefs().getString("identity_last_step", "");
    }

    public static void setMinorAuthLastStep(String step) {
        editor().putString("minor_auth_last_step", step).commit();
    }

    public static String getMinorAuthLastStep() {
        return prefs().getString("minor_auth_last_step", "");
    }

    public static boolean isFirstBoot()
    {
        // A missing key reads as 0, so this returns true until markFirstBootDone stores 1; any
        // stored value other than 0 gives false.
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getInt("is_first_boot", 0) == 0 ? true : false;
    }

    public static void markFirstBootDone()
    {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putInt("is_first_boot", 1).commit();
    }

    public static int getScenePushType()
    {
        // The scene push entries go through Context.getSharedPreferences with the same name and
        // mode as prefs(), not through AppPrefs. When unset they read as type 0, token "" and time
        // 0.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getInt("KEY_SCENE_REPORT_PUSH_TYPE", 0);
    }

    public static void setScenePushType(int type)
    {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putInt("KEY_SCENE_REPORT_PUSH_TYPE", type).commit();
    }

    public static String getScenePushToken()
    {
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString("KEY_SCENE_REPORT_PUSH_TOKEN", "");
    }

    public static void setScenePushToken(String token)
    {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("KEY_SCENE_REPORT_PUSH_TOKEN", token).commit();
    }

    public static long getScenePushTime()
    {
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getLong("KEY_SCENE_REPORT_PUSH_TIME", 0);
    }

    public static void setScenePushTime(long time)
    {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("KEY_SCENE_REPORT_PUSH_TIME", time).commit();
    }

    /**
     * 保存abtest的performanceId
     */
    public static void setAbTestListPerformanceId(String performanceId)
    {
        editor().putString("ab_test_list_performanceId", performanceId).commit();
    }

    public static String getAbTestListPerformanceId()
    {
        return prefs().getString("ab_test_list_performanceId", "");
    }

    public static void saveHomeImageDialog(ImageDialog imageDialog)
    {
        // A null dialog is ignored and leaves any cached dialog in place; clearHomeImageDialog is
        // the way to drop it.
        if (imageDialog != null)
        {
            editor().putString("key_imagedialog_home_cache", NBSGsonInstrumentation.toJson(new Gson(),
                    imageDialog)).commit();
        }
    }

    public static ImageDialog getHomeImageDialog()
    {
        String json = prefs().getString("key_imagedialog_home_cache", "");
        // A JsonSyntaxException from malformed cached text is printed and turned into a null
        // result; other exceptions are not caught.
        try
        {
            // An empty string, which both a missing key and clearHomeImageDialog produce, skips
            // parsing and yields null.
            if (!StringUtils2.isEmpty(json))
            {
                ImageDialog imageDialog = NBSGsonInstrumentation.fromJson(new Gson(),
                        json, ImageDialog.class);
                return imageDialog;
            }
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearHomeImageDialog()
    {
        // Stores "" rather than removing the key; getHomeImageDialog maps that value to null.
        editor().putString("key_imagedialog_home_cache", "").commit();
    }

    public static void setAbTestUserPagerCountShow(int type)
    {
        // The key ends with an underscore, so any reader must use exactly the same string.
        editor().putInt("ab_test_user_pager_count_show_", type).commit();
    }
}
