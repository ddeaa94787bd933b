/*
 * Base type for every playback source. It keeps the integer type and the raw data string exactly
 * as given. Each subclass supplies navigation through open and a display name, and may override
 * isPlayable, which defaults to false.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import android.content.Context;

import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.VoiceSourceManager;

public abstract class VoiceSource {

    /**
     * 音频来源类型
     */
    protected int sourceType = VoiceSourceManager.VOICE_SOURCE_UNKNOWN;
    /**
     * 原始数据
     */
    protected String rawData = "";

    /**
     * These assignments replace the field initialisers, so a null data argument leaves rawData
     * null rather than empty.
     */
    public VoiceSource(int sourceType, String data) {
        this.sourceType = sourceType;
        this.rawData = data;
    }

    /**
     * 入口跳转
     */
    public abstract void open(Context context);

    /**
     * 音频来源名字
     */
    public abstract String getName();

    /**
     * 是否可用
     */
    public boolean isPlayable() {
        return false;
    }

    public int getType() {
        return sourceType;
    }

    public String getRawData() {
        return rawData;
    }
}
