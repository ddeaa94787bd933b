/*
 * Pairs a long id with its share count; both fields are public and can be reassigned.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.bean;

public class ShareCountChangeEvent {
    public long id;
    public int shareCount;

    public ShareCountChangeEvent(long id, int shareCount) {
        this.id = id;
        this.shareCount = shareCount;
    }
}
