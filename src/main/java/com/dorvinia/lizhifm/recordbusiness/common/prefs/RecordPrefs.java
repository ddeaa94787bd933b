/*
 * Stores recording settings as key/value pairs in the app-wide SharedPreferences from
 * AppPrefs.defaultPrefs(). Every method is static and opens a fresh editor for each write. Most
 * writes use apply(), which queues the disk write, but setFlagSet, setLastRecordProgramId,
 * setLastRecordProgramFinished, setNewestAudioEffectVersion and setLatScanPath use commit(), which
 * blocks until the value is written. Some keys are linked: setLastSoundConsoleState(false) also
 * rewrites the key that getLastSoundConsolePosition reads.
 */
package com.dorvinia.lizhifm.recordbusiness.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class RecordPrefs {

    private static SharedPreferences getPrefs() {
        return AppPrefs.defaultPrefs();
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * Shared by typed wrappers such as setLastRecordFilterSelect, so those keys also use
     * asynchronous apply().
     */
    public static void putLongValue(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    /**
     * The int default widens to long and the result is boxed, so getLastRecordFilterSelect's
     * default of 0 comes back as Long 0L when the key is absent.
     */
    public static Long getLongValue(String key, int def) {
        return getPrefs().getLong(key, def);
    }

    public static void putStringValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * An absent key reads as "" rather than null, so getLastRecordFilterParamsJson and
     * getLastRecordFilterList never return null for a missing entry.
     */
    public static String getStringValue(String key) {
        return getPrefs().getString(key, "");
    }

    public static void putBooleanValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static void setLastRecordFilePath(String path) {
        AppPrefs.defaultPrefs().edit().putString("last_record_file_path",
                                                                              path).apply();
    }

    /**
     * Returns null when no path has been stored; scanCrash in RecordModuleServiceImpl uses that
     * null to skip scanning.
     */
    public static String getLastRecordFilePath() {
        return AppPrefs.defaultPrefs().getString(
                "last_record_file_path", null);
    }

    /**
     * commit() makes the flag durable before returning, at the cost of a synchronous write on the
     * caller's thread.
     */
    public static void setFlagSet(String key) {
        AppPrefs.defaultPrefs().edit().putBoolean(key, true).commit();
    }

    public static boolean isFlagSet(String key) {
        return AppPrefs.defaultPrefs().getBoolean(key, false);
    }

    public static long getLastRecordProgramId(){
        // -1 means no program id has been stored.
        return AppPrefs.defaultPrefs().getLong("last_record_program_id", -1);
    }
    public static void setLastRecordProgramId(long programId){
        AppPrefs.defaultPrefs().edit().putLong("last_record_program_id",programId).commit();
    }

    public static void setSoundFilterFirstStartFlag() {
        AppPrefs.defaultPrefs().edit().putInt("record_sound_filter_first_start_flag", 1).apply();
    }

    /**
     * Stored as an int, not a boolean: true until setSoundFilterFirstStartFlag writes 1, and
     * nothing here resets it to 0.
     */
    public static boolean isSoundFilterFirstStart() {
        return AppPrefs.defaultPrefs().getInt("record_sound_filter_first_start_flag", 0) == 0;
    }

    public static void setRecordRenameTipShown() {
        AppPrefs.defaultPrefs().edit().putInt("RECORD_RENAME_TIP", 1).apply();
    }

    public static boolean isRecordRenameTipNeeded() {
        return AppPrefs.defaultPrefs().getInt("RECORD_RENAME_TIP", 0) == 0;
    }

    public static void setLastRecordFilterParamsJson(String json) {
        putStringValue("LAST_RECORD_FILTER_PARAMSJSON", json);
    }

    public static String getLastRecordFilterParamsJson() {
        return getStringValue("LAST_RECORD_FILTER_PARAMSJSON");
    }

    public static boolean isSoundConsoleClearFlagSet() {
        // Inverse sense to the first-start checks: true only after setSoundConsoleClearFlag has
        // written 1.
        return AppPrefs.defaultPrefs().getInt("record_sound_console_clear_flag", 0) == 1;
    }

    public static void setSoundConsoleClearFlag() {
        AppPrefs.defaultPrefs().edit().putInt("record_sound_console_clear_flag", 1).apply();
    }

    public static void setLiveListenEffect(boolean islisten) {
        putBooleanValue("live_sound_console_listen_effect", islisten);
    }

    public static void setRecordMusicLibraryNewHint(boolean isShow) {
        putBooleanValue("KEY_RECORD_MUSIC_LIBRARY_NEW_HINT", isShow);
    }

    public static boolean isRecordMusicLibraryNewHint() {
        return getBooleanValue("KEY_RECORD_MUSIC_LIBRARY_NEW_HINT", false);
    }

    public static boolean isLastSoundConsoleStateOn() {
        return AppPrefs.defaultPrefs().getBoolean("record_last_sound_console_state", false);
    }

    public static void setLastSoundConsoleState(boolean isOn) {
        AppPrefs.defaultPrefs().edit().putBoolean("record_last_sound_console_state", isOn).apply();
        // Turning the console off also writes the default sound type. The
        // getLastSoundConsolePosition default is the same string, so off and never-set read back
        // the same.
        if (!isOn) {
            RecordPrefs.setLastRecordSoundType("RECORD_SOUND_CONSOLE_DEFAULT");
        }
    }

    public static String getLastSoundConsolePosition() {
        return AppPrefs.defaultPrefs().getString("record_last_sound_console_position", "RECORD_SOUND_CONSOLE_DEFAULT");
    }

    public static long getLastSoundStationId() {
        return AppPrefs.defaultPrefs().getLong("record_last_sound_station_id", 0);
    }

    public static void setLastSoundStationId(long stationId) {
        AppPrefs.defaultPrefs().edit().putLong("record_last_sound_station_id", stationId).apply();
    }

    /**
     * Writes the key read by getLastSoundConsolePosition despite the different name, and logs each
     * value at error level under the tag "RecordActivity".
     */
    public static void setLastRecordSoundType(String type) {
        Log.e("RecordActivity", "setLastRecordSoundType: "+type);
        AppPrefs.defaultPrefs().edit().putString("record_last_sound_console_position", type).apply();
    }


    public static boolean isLastRecordProgramFinished(){
        return AppPrefs.defaultPrefs().getBoolean("last_record_program_is_finish",false);
    }

    public static void setLastRecordProgramFinished(boolean isFinish){
        AppPrefs.defaultPrefs().edit()
                .putBoolean("last_record_program_is_finish", isFinish).commit();
    }

    /**
     * 0 when no version has been stored.
     */
    public static int getNewestAudioEffectVersion() {
        return getPrefs().getInt("newest_audio_effect_version", 0);
    }

    public static void setNewestAudioEffectVersion(int version) {
        getPrefs().edit().putInt("newest_audio_effect_version", version).commit();
    }

    public static String getLatScanPath() {
        return AppPrefs.defaultPrefs().getString("lat_scan_path",
                "");
    }

    public static void setLatScanPath(String lastScanPath) {
        AppPrefs.defaultPrefs().edit().putString("lat_scan_path",
                lastScanPath).commit();
    }

    public static long getLastRecordFilterSelect() {
        // Reads through getLongValue, so the int 0 default becomes 0L.
        return getLongValue("LAST_RECORD_FILTER_SELECT", 0);
    }

    public static void setLastRecordFilterSelect(long id) {
        putLongValue("LAST_RECORD_FILTER_SELECT", id);
    }

    public static String getLastRecordFilterList() {
        return getStringValue("LAST_RECORD_FILTER_LIST");
    }

    public static void setLastRecordFilterList(String filterList) {
        putStringValue("LAST_RECORD_FILTER_LIST", filterList);
    }

    /** The user chose to continue a recording found after a crash. */
    public static void setContinueRecordClicked(boolean clicked) {
        putBooleanValue("CONTINUE_RECORD_CLICKED", clicked);
    }

    /** A crash file is only to be saved (not resumed) on the next scan. */
    public static boolean isCrashFileSaveOnly() {
        return getBooleanValue("CRASH_FILE_SAVE_ONLY", false);
    }

    /**
     * Uses apply(), so a read from this process sees the new value at once even before it reaches
     * disk.
     */
    public static void setCrashFileSaveOnly(boolean saveOnly) {
        putBooleanValue("CRASH_FILE_SAVE_ONLY", saveOnly);
    }
}
