/*
 * Static getters and setters over one private SharedPreferences file named by
 * AppContext.getPreferencesName(), plus a debuggable-build check. Each call looks the file up
 * through PrefsUtil again. Writes use apply(), which updates the in-memory values at once and
 * writes to disk in the background. Key strings must stay exactly as written, because values
 * already stored are found only by them.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

/**
 * appconfig中使用到的Pref相关工具类
 *
 */
public class AppConfigPrefs {
    /**
     * 获取net_ip_json
     *
     * @return
     */
    public static String getNetIpJson() {

        SharedPreferences sp = PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored.
        return sp.getString("net_ip_json", "");
    }

    /**
     * 设置net_ip_json
     *
     * @param jsonString
     */
    public static void setNetIpJson(String jsonString) {
        SharedPreferences sp = PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        sp.edit().putString("net_ip_json", jsonString).apply();
    }

    /**
     * 设置是否更新的版本
     *
     * @param isUpdate
     */
    public static void setUpdateVersion(boolean isUpdate) {
        PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("is_update_version", isUpdate).apply();
    }

    /**
     * 设置新功能是否点击过
     *
     * @param clicked
     */
    public static void setNewFunctionClicked(boolean clicked) {
        PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("is_new_function_click", clicked).apply();
    }

    /**
     * 设置免费wifi是否打开过
     */
    public static void setSearchFreeWifiNewFlag(boolean flag) {
        PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("search_free_wifi_new_flag", flag).apply();
    }

    /**
     * 设置充值中心是否点击过
     */
    public static void setRechargeCenterNewFlag(boolean flag) {
        PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("recharge_center_new_flag", flag).apply();
    }

    /**
     * 是否关闭appDns配置
     *
     * @return
     */
    @Deprecated
    public static boolean isAppDnsClosed() {
        return PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("appconfig_close_appdns", false);
    }

    /**
     * With nothing stored, the default depends on ThreadUtils.defaultTcpOnly at the time of the
     * call. When it is true, the default is a JSON object enabling only tcp, with http and httpBak
     * false; otherwise it is the empty object "{}".
     */
    public static String getEnableNetTypes() {
        return PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE)
                .getString("appconfig_enable_netTypes", ThreadUtils.defaultTcpOnly ? "{\"httpBak\":false,\"http\":false,\"tcp\":true}" : "{}");
    }

    public static void setEnableNetTypes(String data) {
        // Once a value is stored it replaces that default for good, even if defaultTcpOnly changes
        // later; data is not checked as JSON.
        PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("appconfig_enable_netTypes", data).apply();
    }

    /**
     * 保存app启动时的时间
     *
     * @param timeStamp
     */
    public static void setAppStartTime(long timeStamp) {
        PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("applicaton_start_time", timeStamp).apply();
    }

    /**
     * 获取app启动时的时间
     *
     * @return
     */
    public static long getAppStartTime() {
        // 0 means no start time has been saved.
        return PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getLong("applicaton_start_time", 0);
    }

    /**
     * Whether the installed package is debuggable; false while no context is set.
     */
    public static boolean isDebuggable() {
        Context context = AppContext.getContext();
        // FLAG_DEBUGGABLE is one bit of flags, so it is tested with a mask.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
