package com.dorvinia.lizhifm.voicebusiness.voice.models.bean;

/**
 * Posted when the comment count of a voice (id) changes, so open screens can show it.
 */
public class CommentCountChangeEvent {
    public long id;
    public int commentCount;

    public CommentCountChangeEvent(long id, int commentCount) {
        this.id = id;
        this.commentCount = commentCount;
    }
}
