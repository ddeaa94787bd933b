/*
 * Mutable bag of options for starting playback from a selection, filled by chained setters that
 * each assign one field and return this. Nothing is validated, and unset fields keep Java defaults
 * except autoPlay.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

/**
 * 选择播放时的参数，链式设置
 */
public class SelectPlayExtra {
    public int type;
    public long groupId;
    public long voiceId;
    /**
     * No range check is made here; position is whatever the caller passes, 0 by default.
     */
    public int position;
    /**
     * Defaults to true, so playback starts unless a caller passes autoPlay(false).
     */
    public boolean autoPlay = true;
    public boolean reverse;
    public int playSource;
    public int subPlaySource;
    public String subPlayType;
    public String title;
    public int playListType;
    public int voiceSourceType;
    public String voiceSourceData;

    /**
     * Setters chain in any order, for example new
     * SelectPlayExtra().voiceId(7).position(2).autoPlay(false). A later call to the same setter
     * overwrites the earlier value.
     */
    public SelectPlayExtra type(int type) {
        this.type = type;
        return this;
    }

    public SelectPlayExtra groupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public SelectPlayExtra voiceId(long voiceId) {
        this.voiceId = voiceId;
        return this;
    }

    public SelectPlayExtra position(int position) {
        this.position = position;
        return this;
    }

    public SelectPlayExtra autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public SelectPlayExtra reverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public SelectPlayExtra playSource(int playSource) {
        this.playSource = playSource;
        return this;
    }

    public SelectPlayExtra subPlaySource(int subPlaySource) {
        this.subPlaySource = subPlaySource;
        return this;
    }

    public SelectPlayExtra subPlayType(String subPlayType) {
        this.subPlayType = subPlayType;
        return this;
    }

    public SelectPlayExtra title(String title) {
        this.title = title;
        return this;
    }

    public SelectPlayExtra playListType(int playListType) {
        this.playListType = playListType;
        return this;
    }

    public SelectPlayExtra voiceSourceType(int voiceSourceType) {
        this.voiceSourceType = voiceSourceType;
        return this;
    }

    public SelectPlayExtra voiceSourceData(String voiceSourceData) {
        this.voiceSourceData = voiceSourceData;
        return this;
    }
}
