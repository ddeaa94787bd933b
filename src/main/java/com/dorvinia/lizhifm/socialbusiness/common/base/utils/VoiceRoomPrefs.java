/*
 * Reads and writes voice room settings in one SharedPreferences file, requested from AppPrefs by
 * the name social_share_prefs with mode 0. Each getter fetches the file through getPrefs and falls
 * back to a fixed default when its key was never written. Each setter writes one key with apply(),
 * which updates the in-memory values at once and saves to disk in the background. Every setting
 * has its own key, so settings are independent of one another.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

/**
 * 语音房本地存储类
 */

public class VoiceRoomPrefs {


    private static SharedPreferences getPrefs() {
        return AppPrefs.prefs("social_share_prefs", 0);
    }

    /**
     * 语音房礼物礼品数量 存储
     */
    public static String getGiftCountVoiceRoom() {
        SharedPreferences preferences = getPrefs();
        // Empty string when no gift count was saved; the count is stored as text, not as a number.
        return preferences.getString("key_gift_count_voice_room", "");
    }


    /**
     * 设置语音房礼物礼品数量
     */
    public static void setGiftCountVoiceRoom(String defaultGiftCountVoiceRoom) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putString("key_gift_count_voice_room", defaultGiftCountVoiceRoom).apply();
    }


    /**
     * 是否显示了投票规则
     */
    public static void setVoteTipsShown(boolean isShown) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putBoolean("show_vote_tips_in_voice_room", isShown).apply();
    }

    /**
     * 是否显示了投票规则
     */
    public static boolean isVoteTipsShown() {
        SharedPreferences preferences = getPrefs();
        // False until setVoteTipsShown(true) has been written.
        return preferences.getBoolean("show_vote_tips_in_voice_room", false);
    }


    /**
     * 设置语音房男音量大小
     */
    public static void setMenVol(int vol) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putInt("key_men_vol_in_voice_room", vol).apply();
    }

    /**
     * 语音房男音量大小
     */
    public static int getMenVol() {
        SharedPreferences preferences = getPrefs();
        // Defaults to 100 when never set.
        return preferences.getInt("key_men_vol_in_voice_room", 100);
    }


    /**
     * 得到语音房音乐播放模式
     */
    public static int getMusicModule() {
        SharedPreferences preferences = getPrefs();
        // The default music module is 1.
        return preferences.getInt("key_music_module_in_voice_room", 1);
    }

    /**
     * 设置语音房音乐播放模式
     */
    public static void setMusicModule(int module) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putInt("key_music_module_in_voice_room", module).apply();
    }

    /**
     * 设置语音房伴奏音量大小
     */
    public static void setMusicVol(int value) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putInt("key_music_vol_in_voice_room", value).apply();
    }


    /**
     * 语音房伴奏音量大小
     */
    public static int getMusicVol() {
        SharedPreferences preferences = getPrefs();
        // Defaults to 99, one below the default of getMenVol.
        return preferences.getInt("key_music_vol_in_voice_room", 99);
    }

    /**
     * 语音房伴奏音量 switch
     */
    public static void setMusicVolSet(boolean value) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putBoolean("set_music_vol_in_voice_room", value).apply();
    }


    /**
     * 语音房伴奏音量 switch
     */
    public static boolean isMusicVolSet() {
        SharedPreferences preferences = getPrefs();
        // False until setMusicVolSet(true) has been written.
        return preferences.getBoolean("set_music_vol_in_voice_room", false);
    }


    /**
     * 耳返switch
     */
    public static void setEarMonitor(boolean value) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putBoolean("key_ear_monitor_in_voice_room", value).apply();
    }


    /**
     * 耳返switch
     */
    public static boolean isEarMonitor() {
        SharedPreferences preferences = getPrefs();
        // Ear monitor is off by default.
        return preferences.getBoolean("key_ear_monitor_in_voice_room", false);
    }


    /**
     * 标记用户是否在房间中
     */
    public static void setInVoiceRoom(boolean value) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putBoolean("key_has_in_voice_room", value).apply();
    }


    /**
     * 标记用户是否在房间中
     */
    public static boolean isInVoiceRoom() {
        SharedPreferences preferences = getPrefs();
        // The flag is persisted, so it survives a process restart and stays true until
        // setInVoiceRoom(false) is written.
        return preferences.getBoolean("key_has_in_voice_room", false);
    }


    /**
     * 录制歌曲
     */

    public static void setRecordSong(boolean value) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putBoolean("key_record_song_in_voice_room", value).apply();
    }

    /**
     * 录制歌曲
     */

    public static boolean isRecordSong() {
        SharedPreferences preferences = getPrefs();
        // The only flag in this store that defaults to true.
        return preferences.getBoolean("key_record_song_in_voice_room", true);
    }


}
