/*
 * Detail entry holding text, a list of images, an extra string and a timestamp, tagged
 * simple_text_image so its content_type tells it apart from the other entry kinds.
 */
package com.dorvinia.lizhifm.station.detail.data.items;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;

import java.util.List;

/**
 * <p> 图文 item </p>
 */
public class SimpleTextImageItem extends DetailItem {

    /**
     * 文案
     */
    @NonNull
    public String text;

    @NonNull
    public List<DetailImage> images;

    public String extra;
    /**
     * 时间戳
     */
    public long timestamp;

    public SimpleTextImageItem(@NonNull String text, List<DetailImage> images, String extra, long
            timestamp) {
        // The tag is fixed here, so callers cannot pick another one.
        super("simple_text_image");
        this.text = text;
        this.images = images;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
