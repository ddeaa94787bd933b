/*
 * Base for station detail entries: each subclass passes a fixed tag, which Gson reads and writes
 * under the key content_type.
 */
package com.dorvinia.lizhifm.station.detail.data.items;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * <p> 电台入口 详情 item </p>
 */
public abstract class DetailItem {

    @SerializedName(value = "content_type")
    @NonNull
    public final String contentType;

    public DetailItem(@NonNull String contentType) {
        this.contentType = contentType;
    }
}
