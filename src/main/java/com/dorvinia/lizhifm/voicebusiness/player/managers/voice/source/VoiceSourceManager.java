/*
 * Maps an integer source type plus a raw data string to a concrete VoiceSource, and keeps that
 * pair in VoicePreferences so it can be rebuilt later. createVoiceSource is the one factory.
 * getVoiceSourceInSP reads the two preference keys back and passes them to it.
 * restoreVoiceSourceFromSP hands the rebuilt type and raw data on to PlayListManager. Until
 * saveVoiceSourceInSP has run, a read yields the unknown type, which the factory turns into an
 * OtherVoiceSource.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.DraftVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.FollowVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.HistoryVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.MyDownloadVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.OtherVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.PlaylistVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.RankVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.RecentUpdateVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.SearchVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.UserVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.VoiceSource;

/**
 * A single-constant enum acts as a process-wide singleton; it has no instance fields, so all
 * persisted state lives in preferences.
 */
public enum VoiceSourceManager {
    INSTANCE;

    /**
     * Used as the default when no type was stored; it matches no case in the factory and becomes
     * an OtherVoiceSource.
     */
    public static final int VOICE_SOURCE_UNKNOWN = -1;
    public static final int VOICE_SOURCE_PLAYLIST = 1;
    public static final int VOICE_SOURCE_RANK = 2;
    public static final int VOICE_SOURCE_USER_VOICE = 3;

    /**
     * 本地下载
     */
    public static final int VOICE_SOURCE_MY_DOWNLOAD = 4;
    /**
     * 草稿箱
     */
    public static final int VOICE_SOURCE_DRAFT = 5;
    /**
     * 最近更新
     */
    public static final int VOICE_SOURCE_RECENT_UPDATE = 6;
    /**
     * 播放历史
     */
    public static final int VOICE_SOURCE_HISTORY = 7;
    /**
     * 搜索
     */
    public static final int VOICE_SOURCE_SEARCH = 8;
    /**
     * 关注
     */
    public static final int VOICE_SOURCE_FOLLOW = 9;

    /**
     * saveVoiceSourceInSP writes the type and raw data under these two keys, and
     * getVoiceSourceInSP reads both back.
     */
    public static final String SP_KEY_VOICE_SOURCE_TYPE = "sp_key_voice_source_type";
    public static final String SP_KEY_VOICE_SOURCE_RAW_DATA = "sp_key_voice_source_raw_data";

    /**
     * Never returns null: any type without its own case, such as -1, 0 or 42, lands in the default
     * branch. The data string goes unchanged to the subclass constructor, which parses it itself;
     * for example, PlaylistVoiceSource expects JSON and UserVoiceSource expects a decimal user id.
     */
    @NonNull
    public VoiceSource createVoiceSource(int sourceType, String data) {
        VoiceSource voiceSource;
        switch (sourceType) {
            case VOICE_SOURCE_PLAYLIST:
                voiceSource = new PlaylistVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_RANK:
                voiceSource = new RankVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_USER_VOICE:
                voiceSource = new UserVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_MY_DOWNLOAD:
                voiceSource = new MyDownloadVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_DRAFT:
                voiceSource = new DraftVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_RECENT_UPDATE:
                voiceSource = new RecentUpdateVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_HISTORY:
                voiceSource = new HistoryVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_SEARCH:
                voiceSource = new SearchVoiceSource(sourceType, data);
                break;
            case VOICE_SOURCE_FOLLOW:
                voiceSource = new FollowVoiceSource(sourceType, data);
                break;
            default:
                voiceSource = new OtherVoiceSource(sourceType, data);
                break;
        }
        return voiceSource;
    }

    /**
     * Stores the type and data as two separate entries and keeps the data as given, so the caller
     * must pass the format that the matching subclass parses.
     */
    public void saveVoiceSourceInSP(int sourceType, String data) {
        VoicePreferences.setInt(SP_KEY_VOICE_SOURCE_TYPE, sourceType);
        VoicePreferences.setString(SP_KEY_VOICE_SOURCE_RAW_DATA, data);
    }

    @NonNull
    public VoiceSource getVoiceSourceInSP() {
        // Falls back to VOICE_SOURCE_UNKNOWN when no type was saved, which the factory turns into
        // an OtherVoiceSource.
        int sourceType = VoicePreferences.getInt(SP_KEY_VOICE_SOURCE_TYPE, VOICE_SOURCE_UNKNOWN);
        String data = VoicePreferences.getString(SP_KEY_VOICE_SOURCE_RAW_DATA);
        return createVoiceSource(sourceType, data);
    }


    /**
     * 还原缓存中的voiceSource
     */
    public void restoreVoiceSourceFromSP() {
        // Rebuilds the source through the factory, then passes the stored type through unchanged;
        // an unlisted value like 42 reaches PlayListManager as 42, not as -1.
        VoiceSource voiceSourceInSP = INSTANCE.getVoiceSourceInSP();
        PlayListManager.setSourceInfo(voiceSourceInSP.getType(), voiceSourceInSP.getRawData());
    }
}
