/*
 * Singleton that holds the fixed list of quality models and the chosen online-play and download
 * quality types. Each chosen type is cached in a field where -1 means not set. Reads fall back to
 * VoicePreferences while the cache is -1, and setters update the cache and write the preference
 * only when the value changes. The current-quality type accessors are aliases for the online
 * setting.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality;

import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model.HighVoiceQuality;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model.LowVoiceQuality;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model.SuperVoiceQuality;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model.VoiceQuality;

/**
 * 音质管理类
 *
 */
public enum VoiceQualityManager {

    INSTANCE;

    /**
     * 默认的音质索引
     */
    public static final int DEFAULT_QUALITY_TYPE_INDEX = 1;

    // 音质列表，从高到低
    private VoiceQuality[] voiceQualityList;

    // 当前音质类型
    private int curVoiceQualityType;
    /**
     * Stays -1 until a setter runs; reading the value from preferences in a getter does not fill
     * it.
     */
    int defaultOnlineVoiceQuality;
    int defaultDownloadVoiceQuality;


    VoiceQualityManager() {
        defaultOnlineVoiceQuality = -1;
        defaultDownloadVoiceQuality = -1;
        // Indices 0, 1 and 2 hold types 3, 2 and 1, and getCurVoiceQuality falls back to index 1.
        voiceQualityList = new VoiceQuality[] {
                new SuperVoiceQuality(),
                new HighVoiceQuality(),
                new LowVoiceQuality()
        };
    }

    /**
     * 获得音质列表
     * @return
     */
    public VoiceQuality[] getVoiceQualityList() {
        return voiceQualityList;
    }

    /**
     * 获取当前音质
     * @return voice quality 音质对象
     */
    public VoiceQuality getCurVoiceQuality() {
        // An unmatched type yields -1 and therefore the default high entry; type 3 yields index 0,
        // the super entry.
        int index = getIndexByType(curVoiceQualityType);
        if (index >= 0 && index < voiceQualityList.length) {
            return voiceQualityList[index];
        }
        return voiceQualityList[DEFAULT_QUALITY_TYPE_INDEX];
    }

    /**
     * 获取当前音质类型
     * @return type 音质类型
     */
    public int getCurVoiceQualityType() {
        return getDefaultOnlineVoiceQuality();
    }

    public void setCurVoiceQuality(int type) {
        setDefaultOnlineVoiceQuality(type);
    }

    /**
     * Linear scan that skips null entries and returns the first index whose getType() equals type,
     * or -1 if none does.
     */
    private int getIndexByType(int type) {
        for (int i = 0; i < voiceQualityList.length; i++) {
            VoiceQuality quality = voiceQualityList[i];
            if (quality != null) {
                if (quality.getType() == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置在线播放的音质
     *
     * @param audioQuality 音质类型
     */
    public void setDefaultOnlineVoiceQuality(int audioQuality) {
        // An equal value skips the preference write. While the cache is -1, any value is written,
        // even one equal to the stored preference.
        if (defaultOnlineVoiceQuality != audioQuality) {
            defaultOnlineVoiceQuality = audioQuality;
            VoicePreferences.setOnlineAudioQuality(audioQuality);
        }
    }

    /**
     * 获取在线播放的音质
     * @return
     */
    public int getDefaultOnlineVoiceQuality() {
        return defaultOnlineVoiceQuality >= 0 ? defaultOnlineVoiceQuality : VoicePreferences.getOnlineAudioQuality();
    }

    /**
     * 设置下载的音质
     *
     * @param audioQuality 音质类型
     */
    public void setDefaultDownloadVoiceQuality(int audioQuality) {
        if (defaultDownloadVoiceQuality != audioQuality) {
            defaultDownloadVoiceQuality = audioQuality;
            VoicePreferences.setDownloadAudioQuality(audioQuality);
        }
    }

    /**
     * 获取下载缓存的音质
     * @return
     */
    public int getDefaultDownloadVoiceQuality() {
        return defaultDownloadVoiceQuality >= 0 ? defaultDownloadVoiceQuality : VoicePreferences.getDownloadAudioQuality();
    }

}
