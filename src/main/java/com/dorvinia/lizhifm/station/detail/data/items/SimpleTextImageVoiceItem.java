/*
 * Detail entry that combines text, images and one ShortAudio clip with an extra string and a
 * timestamp, and whose content_type is always simple_text_image_voice.
 */
package com.dorvinia.lizhifm.station.detail.data.items;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;

import java.util.List;

public class SimpleTextImageVoiceItem extends DetailItem {

    /**
     * 文案
     */
    @NonNull
    public String text;

    @NonNull
    public ShortAudio audio;
    @NonNull
    public List<DetailImage> images;

    public String extra;
    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * The parameter order is text, images, audio, which differs from the field order, so
     * positional calls must follow this signature.
     */
    public SimpleTextImageVoiceItem(@NonNull String text, List<DetailImage> images, ShortAudio
            audio, String extra, long timestamp) {
        super("simple_text_image_voice");
        this.text = text;
        this.audio = audio;
        this.images = images;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
