/*
 * Text-only detail entry with an extra string and a timestamp, tagged simple_text through the
 * DetailItem content_type field and carrying no media.
 */
package com.dorvinia.lizhifm.station.detail.data.items;

import android.support.annotation.NonNull;

public class SimpleTextItem extends DetailItem {

    /**
     * 主文案
     */
    @NonNull
    public String text;

    public String extra;
    /**
     * 时间戳
     */
    public long timestamp;

    public SimpleTextItem(@NonNull String text, String extra, long timestamp) {
        super("simple_text");
        this.text = text;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
