/*
 * Detail entry pairing text with one ShortAudio clip, plus an extra string and a timestamp, and
 * tagged simple_text_voice so it is told apart from the text-image and text-image-voice kinds.
 */
package com.dorvinia.lizhifm.station.detail.data.items;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;

/**
 * <p> 音频 item </p>
 */
public class SimpleTextVoiceItem extends DetailItem {

    /**
     * 文案
     */
    @NonNull
    public String text;

    @NonNull
    public ShortAudio audio;

    public String extra;
    /**
     * 时间戳
     */
    public long timestamp;

    public SimpleTextVoiceItem(@NonNull String text, ShortAudio audio, String extra,
                               long timestamp) {
        super("simple_text_voice");
        this.text = text;
        this.audio = audio;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
