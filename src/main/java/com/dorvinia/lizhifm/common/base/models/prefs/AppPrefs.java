/*
 * Wraps the app's default SharedPreferences file, named by AppContext.getPreferencesName(), with
 * typed getters and setters for single keys. These keys cover player error messages, online
 * service flags, network alerts, version checks and ad request timing. Every accessor reopens the
 * preferences through PrefsUtil on each call, so this class caches no state. Most writes use
 * apply, which returns before the data reaches disk, while the version check setters use commit,
 * which writes synchronously. Each getter supplies its own default, and the generic getString and
 * getBoolean fall back to an empty string and false.
 */
package com.dorvinia.lizhifm.common.base.models.prefs;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

public class AppPrefs {

    /**
     * Opens the file named by AppContext with mode 0, while prefs passes through any name and
     * mode.
     */
    public static SharedPreferences defaultPrefs() {
        return PrefsUtil.getSharedPreferences(AppContext.getPreferencesName(), 0);
    }

    public static SharedPreferences prefs(String name, int mode) {
        return PrefsUtil.getSharedPreferences(name, mode);
    }

    /**
     * Returns null rather than an empty string when no message is stored; clearPlayerErrMsg
     * removes the key, so this returns null again.
     */
    public static String getPlayerErrMsg() {
        return defaultPrefs().getString("show_player_err_msg", null);
    }

    public static void setPlayerErrMsg(String msg) {
        defaultPrefs().edit().putString("show_player_err_msg", msg).apply();
    }

    public static String getOnlineServiceKnowledge() {
        return defaultPrefs().getString("online_service_knowledge", null);
    }

    public static void setOnlineServiceKnowledge(String knowledge) {
        defaultPrefs().edit().putString("online_service_knowledge", knowledge).apply();
    }

    public static String getOnlineServiceEvaluateIds() {
        return defaultPrefs().getString("online_service_evaluate_ids", null);
    }

    public static void setOnlineServiceEvaluateIds(String evaluateIds) {
        defaultPrefs().edit().putString("online_service_evaluate_ids", evaluateIds).apply();
    }

    public static void clearPlayerErrMsg() {
        defaultPrefs().edit().remove("show_player_err_msg").apply();
    }

    public static boolean isShowNetworkAlertMsg() {
        return defaultPrefs().getBoolean("show_network_alert_msg", false);
    }

    public static void setShowNetworkAlertMsg(boolean isShow) {
        defaultPrefs().edit().putBoolean("show_network_alert_msg", isShow).apply();
    }

    public static void clearNetworkAlertMsg() {
        defaultPrefs().edit().remove("show_network_alert_msg").apply();
    }

    /**
     * The caller's argument serves as the default, so the stored value only wins once
     * setNeedShowNetworkAlert has run.
     */
    public static boolean isNeedShowNetworkAlert(boolean check) {
        return defaultPrefs().getBoolean("need_show_network_alert", check);
    }

    public static void setNeedShowNetworkAlert(boolean need) {
        defaultPrefs().edit().putBoolean("need_show_network_alert", need).apply();
    }

    public static boolean isOnlineServiceNewMessage() {
        return defaultPrefs().getBoolean("online_service_new_message", false);
    }

    public static void setOnlineServiceNewMessage(boolean newMessage) {
        defaultPrefs().edit().putBoolean("online_service_new_message", newMessage).apply();
    }

    /**
     * Reports true when nothing is stored, unlike the new message flag; the camera flag below
     * behaves the same way.
     */
    public static boolean isOnlineServiceNewPicture() {
        return defaultPrefs().getBoolean("online_service_new_picture", true);
    }

    public static void setOnlineServiceNewPicture(boolean newPicture) {
        defaultPrefs().edit().putBoolean("online_service_new_picture", newPicture).apply();
    }

    public static boolean isOnlineServiceNewCamera() {
        return defaultPrefs().getBoolean("online_service_new_camera", true);
    }

    public static void setOnlineServiceNewCamera(boolean newCamera) {
        defaultPrefs().edit().putBoolean("online_service_new_camera", newCamera).apply();
    }

    public static void setLastNetState(int netState) {
        defaultPrefs().edit().putInt("last_net_state", netState).apply();
    }

    public static boolean isSharePopWindowNeedShow() {
        return defaultPrefs().getBoolean("share_pop_window_need_show", false);
    }

    public static void clearSharePopWindowNeedShow() {
        defaultPrefs().edit().remove("share_pop_window_need_show").apply();
    }

    public static long getLastCheckVersionTime() {
        return defaultPrefs().getLong("last_check_version_time", 0);
    }

    /**
     * Uses commit rather than apply, so the write finishes before the method returns;
     * setCheckVersionTimes and setNewestVersion do the same.
     */
    public static void setLastCheckVersionTime(long time) {
        defaultPrefs().edit().putLong("last_check_version_time", time).commit();
    }

    public static int getCheckVersionTimes() {
        return defaultPrefs().getInt("check_version_times", 0);
    }

    public static void setCheckVersionTimes(int times) {
        defaultPrefs().edit().putInt("check_version_times", times).commit();
    }

    /**
     * Defaults to an empty string rather than null.
     */
    public static String getNewestVersion() {
        return defaultPrefs().getString("newest_version", "");
    }

    public static void setNewestVersion(String version) {
        defaultPrefs().edit().putString("newest_version", version).commit();
    }

    /**
     * Stores an int under req_ad_timestamp, a key separate from the long req_ad_times that
     * isReqAdAllowed reads.
     */
    public static int getReqAdTimestamp() {
        return defaultPrefs().getInt("req_ad_timestamp", 0);
    }

    public static void setReqAdTimestamp(int timeStamp) {
        defaultPrefs().edit().putInt("req_ad_timestamp", timeStamp).apply();
    }

    public static boolean isReqAdAllowed() {
        // req_ad_times holds a millisecond time written by setReqAdTimes; with nothing stored it
        // reads 0, so the first check passes.
        long reqTimes = defaultPrefs().getLong("req_ad_times", 0);
        // Allows a request once at least 60,000 ms have passed. For example, a stored 1,000,000
        // with now at 1,059,999 gives 59,999 and false, while now at 1,060,000 gives true.
        if (System.currentTimeMillis() - reqTimes >= 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static void setReqAdTimes(long time) {
        defaultPrefs().edit().putLong("req_ad_times", time).apply();
    }

    private static SharedPreferences.Editor prefsEditor() {
        return defaultPrefs().edit();
    }

    public static void setString(String key, String value) {
        prefsEditor().putString(key, value).apply();
    }

    /**
     * A missing key reads as an empty string here, and getBoolean reads a missing key as false.
     */
    public static String getString(String key) {
        return defaultPrefs().getString(key, "");
    }

    public static void setBoolean(String key, boolean value) {
        prefsEditor().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return defaultPrefs().getBoolean(key, false);
    }

    public static boolean isNotificationTips() {
        return defaultPrefs().getBoolean("notification_tips", true);
    }

    public static void setNotificationTips(boolean notificationTips) {
        defaultPrefs().edit().putBoolean("notification_tips", notificationTips).apply();
    }


    /**
     * Only ever sets the flag to true; nothing in this class resets it.
     */
    public static void enableEventPushReminderExposure(){
        AppPrefs.defaultPrefs().edit().putBoolean("event_push_reminder_exposure", true).apply();
    }

    public static boolean isEventPushReminderExposure(){
        return AppPrefs.defaultPrefs().getBoolean("event_push_reminder_exposure", false);
    }

    /**
     * 直播对应特效音乐的值
     * @param liveSoundEffects 直播对应特效音乐的值
     */
    public static void setLiveSoundEffects(String liveSoundEffects){
        // Goes through the generic setString, so getLiveSoundEffects returns an empty string, not
        // null, before anything is saved.
        setString("live_sound_effects",liveSoundEffects);
    }

    /**
     *
     * @return 直播对应特效音乐的值
     */
    public static String getLiveSoundEffects() {
        return getString("live_sound_effects");
    }

    public static boolean isKeyOpenRocket() {
        return defaultPrefs().getBoolean("keyopenrocket", false);
    }

    public static void setKeyOpenRocket(boolean isOpen){
        prefsEditor().putBoolean("keyopenrocket", isOpen).apply();
    }

    public static boolean isUpdateVersion() {
        // Opens the same file as defaultPrefs, since prefs is given the same name and mode 0.
        return AppPrefs.prefs(AppContext.getPreferencesName(), 0).getBoolean("is_update_version", false);
    }

    public static void setDeviceGender(int gender) {
        prefs(AppContext.getPreferencesName(), 0).edit()
                .putInt("device_gender", gender)
                .apply();
    }

    public static int getDeviceGender() {
        // Returns -1 when no gender has been stored, so -1 marks an absent value.
        return prefs(AppContext.getPreferencesName(), 0)
                .getInt("device_gender", -1);
    }
}
