/*
 * Wraps typed SharedPreferences access for the voice module. The generic setters and getters, the
 * label-recommend flags and the province helpers use the file named
 * AppContext.getPreferencesName() plus "_voice", opened through AppPrefs on each call. The
 * present-play, auto-play, interests, barrage-guide and search-keyword accessors use the
 * unsuffixed file of that name. The audio-quality pairs go through
 * AppContext.getSharedPreferences(0). A key must be read through the same family of accessors that
 * wrote it. The generic setters apply asynchronously, while the direct setters commit
 * synchronously.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.preference;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.bean.Keyword;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.Collections;
import java.util.Set;

public class VoicePreferences {

    private static String performanceIdKey = "StationThemePostListPerformanceId";


    /**
     * Calls AppPrefs.prefs on every use instead of holding the handle in a field, as
     * SubscribeUpdateCache does.
     */
    private static SharedPreferences getVoicePrefs() {
        return AppPrefs.prefs(AppContext.getPreferencesName() + "_voice",0);
    }

    /**
     * Each setter below chains exactly one put and then apply on this editor, so every write goes
     * out on its own.
     */
    private static SharedPreferences.Editor getVoicePrefsEditor() {
        return getVoicePrefs().edit();
    }

    /**
     * 保存Int型数据
     */
    public static void setInt(String key, int value) {
        // apply updates the in-memory map at once and writes to disk later, so a getInt right
        // after this call already sees the new value.
        getVoicePrefsEditor().putInt(key, value).apply();
    }

    /**
     * 获取Int型数据
     */
    public static int getInt(final String key, final int defValue) {
        return getVoicePrefs().getInt(key, defValue);
    }

    /**
     * 保存long 数据
     */
    public static void setLong(String key, long value) {
        getVoicePrefsEditor().putLong(key, value).apply();
    }

    /**
     * 获取long 数据
     */
    public static long getLong(final String key, final long defValue) {
        return getVoicePrefs().getLong(key, defValue);
    }

    public static void setString(String key, String value) {
        getVoicePrefsEditor().putString(key, value).apply();
    }

    /**
     * 获取String 数据
     */
    public static String getString(String key) {
        // A missing key gives "" rather than null, so callers cannot tell a missing key from a
        // stored empty string.
        return getVoicePrefs().getString(key, "");
    }

    /**
     * 保存Boolean 值
     */
    public static void setBoolean(String key, boolean value) {
        getVoicePrefsEditor().putBoolean(key, value).apply();
    }

    /**
     * 获取Boolean 值
     */
    public static boolean getBoolean(String key) {
        // The default is false here. The two-argument overload below lets the caller choose the
        // default.
        return getVoicePrefs().getBoolean(key, false);
    }

    /**
     * 获取Boolean 值
     */
    public static boolean getBoolean(final String key, final boolean defValue) {
        return getVoicePrefs().getBoolean(key, defValue);
    }

    public static int getPresentPlaySource() {
        // Reads the unsuffixed file, not the _voice file. A value written with
        // setInt("present_play_source", ...) is not seen here; write it with setPresentPlaySource
        // instead.
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getInt("present_play_source", 0);
    }

    public static String getPresentPlayType() {
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getString("present_play_type", "");
    }

    public static int getPresentPlaySubSource() {
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getInt("present_play_sub_source", 0);
    }

    public static void setPresentPlaySubSource(int present_play_sub_source) {
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        AppPrefs.prefs(AppContext.getPreferencesName(),0).edit().putInt("present_play_sub_source", present_play_sub_source).commit();
    }


    public static void setVoiceNewRecommendInterestsSelect(Set<String> voice_new_recommend_interests_select) {
        AppPrefs.prefs(AppContext.getPreferencesName(),0).edit().putStringSet("voice_new_recommend_interests_select", voice_new_recommend_interests_select).commit();
    }

    /**
     * 标志已展示标签推荐气泡
     */
    public static void markVoiceShowLabelRecommend() {
        // Stored in the _voice file through setBoolean. isVoiceShowLabelRecommend reads it back,
        // defaulting to false.
        setBoolean("voice_show_label_recommend",true);
    }

    public static Set<String> getVoiceNewRecommendInterests() {
        // Returns an empty set when nothing is stored. Treat the returned set as read-only,
        // because it may be the instance the preferences hold.
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getStringSet("voice_new_recommend_interests", Collections.<String>emptySet());
    }

    public static boolean isShowBarrangeSendGuide() {
        // Defaults to true, so the guide counts as pending until false is stored under this key in
        // the unsuffixed file.
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getBoolean("show_barrange_send_guide", true);
    }

    public static int getToastAutoPlayTimes() {
        // Returns 0 until setToastAutoPlayTimes stores a count.
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getInt("toast_auto_play_times", 0);
    }

    public static void setPresentPlaySource(int present_play_source) {
        AppPrefs.prefs(AppContext.getPreferencesName(),0).edit().putInt("present_play_source", present_play_source).commit();
    }

    public static void setPresentPlayType(String src) {
        AppPrefs.prefs(AppContext.getPreferencesName(),0).edit().putString("present_play_type", src).commit();
    }

    public static boolean isAutoPlaySwitch() {
        // auto_play_switch defaults to true, while is_switch_auto_play below defaults to false.
        // They are separate keys.
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getBoolean("auto_play_switch", true);
    }

    public static void setToastAutoPlayTimes(int toast_auto_play_times) {
        AppPrefs.prefs(AppContext.getPreferencesName(),0).edit().putInt("toast_auto_play_times",
                toast_auto_play_times).commit();
    }

    public static boolean isSwitchAutoPlay() {
        return AppPrefs.prefs(AppContext.getPreferencesName(),0).getBoolean("is_switch_auto_play", false);
    }

    public static boolean isVoiceShowLabelRecommend() {

        return getBoolean("voice_show_label_recommend", false);
    }

    /**
     * 标记发布界面 标签推荐气泡已展示
     */
    public static void markVoiceSendLabelRecommend() {
        // Written to the _voice file, like the show-label flag above.
        setBoolean("voice_send_label_recommend", true);
    }

    public static void setVoiceNewRecommendInterests(Set<String> voice_new_recommend_interests) {
        AppPrefs.prefs(AppContext.getPreferencesName(),0).edit().putStringSet("voice_new_recommend_interests", voice_new_recommend_interests).commit();
    }

    public static Keyword getSearchKeyword() {
        Keyword keyword = new Keyword();

        keyword.mDescription = AppPrefs.prefs(AppContext.getPreferencesName(),0).getString("search_hint", "");
        // Falls back to the bundled search_bg_text string when StringUtils2.isBlankOrNull accepts
        // the stored hint. word and reportData stay "" when absent.
        if (StringUtils2.isBlankOrNull(keyword.mDescription)) {
            keyword.mDescription = AppContext.getContext().getString(R.string.search_bg_text);
        }
        keyword.word = AppPrefs.prefs(AppContext.getPreferencesName(),0).getString("search_key_word", "");
        keyword.reportData = AppPrefs.prefs(AppContext.getPreferencesName(),0).getString("search_key_word_data", "");
        return keyword;
    }

    /**
     * 首页省份相关
     */
    public static long getVoiceHomeProvinceSelect() {
        // -2147483648L is Integer.MIN_VALUE widened to long. It is returned when no province id
        // has been stored, so a caller comparing against it can detect the unset case.
        long selectProvinceId = VoicePreferences.getLong("voice_home_province_select",
                -2147483648L);
        return selectProvinceId;
    }

    /**
     * 设置首页选中省份
     */
    public static void setVoiceHomeProvinceSelect(long provinceId) {
        // Goes through setLong, so it lands in the _voice file and is visible to
        // getVoiceHomeProvinceSelect as soon as apply returns.
        VoicePreferences.setLong("voice_home_province_select", provinceId);
    }

    /**
     * 保存音质
     */
    public static void setOnlineAudioQuality(int quality) {
        // Uses AppContext.getSharedPreferences(0) rather than AppPrefs, and commits synchronously.
        AppContext.getSharedPreferences(0).edit().putInt("online_audio_quality", quality).commit();
    }

    /**
     * 获取音质
     */
    public static int getOnlineAudioQuality() {
        // Online quality defaults to 2 when unset, while download quality below defaults to 0.
        return AppContext.getSharedPreferences(0).getInt("online_audio_quality", 2);
    }

    /**
     * 保存下载音质
     */
    public static void setDownloadAudioQuality(int quality) {
        AppContext.getSharedPreferences(0).edit().putInt("download_audio_quality", quality).commit();
    }

    /**
     * 获取下载音质
     */
    public static int getDownloadAudioQuality() {
        return AppContext.getSharedPreferences(0).getInt("download_audio_quality", 0);
    }


}
