/*
 * Holder for a picked media item and an int type. The constructor always creates a BaseMedia, so
 * media is non-null until reassigned.
 */
package com.dorvinia.lizhifm.station.posts.models;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

public class PostMedia {
    public BaseMedia media;
    public int type;

    public PostMedia() {
        this.media = new BaseMedia();
    }
}
