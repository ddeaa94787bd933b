/*
 * Carries the player page's launch options between components as a Parcelable. The constructor
 * without arguments is private, so instances come either from Builder or from CREATOR when a
 * parcel is read back. Builder sets type, voice id, group id and order direction up front and the
 * rest through chained setters. writeToParcel and the Parcel constructor share one fixed field
 * order, so a new field must go at the same spot in both. Unset ints and longs stay 0 and unset
 * strings stay null.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开播放页的参数，由 Builder 构造，经 Intent 传给播放页
 */
public class LZPlayerActivityExtra implements Parcelable {
    private int type;
    private long voiceId;
    private long groupId;
    private boolean reverse;
    private int playSource;
    private int playSubSource;
    private String playSubType;
    private String title;
    private int playListType;
    private int voiceSourceType;
    private String voiceSourceData;
    private String imageUrl;
    private String jockeyId;

    private LZPlayerActivityExtra() {
    }

    protected LZPlayerActivityExtra(Parcel in) {
        type = in.readInt();
        voiceId = in.readLong();
        groupId = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        reverse = in.readByte() != 0;
        playSource = in.readInt();
        playSubSource = in.readInt();
        playSubType = in.readString();
        title = in.readString();
        playListType = in.readInt();
        voiceSourceType = in.readInt();
        voiceSourceData = in.readString();
        imageUrl = in.readString();
        jockeyId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: type, voiceId, groupId and reverse, then the play
        // and source fields, and last imageUrl and jockeyId.
        dest.writeInt(type);
        dest.writeLong(voiceId);
        dest.writeLong(groupId);
        dest.writeByte((byte) (reverse ? 1 : 0));
        dest.writeInt(playSource);
        dest.writeInt(playSubSource);
        dest.writeString(playSubType);
        dest.writeString(title);
        dest.writeInt(playListType);
        dest.writeInt(voiceSourceType);
        dest.writeString(voiceSourceData);
        dest.writeString(imageUrl);
        dest.writeString(jockeyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LZPlayerActivityExtra> CREATOR = new Creator<LZPlayerActivityExtra>() {
        @Override
        public LZPlayerActivityExtra createFromParcel(Parcel in) {
            return new LZPlayerActivityExtra(in);
        }

        @Override
        public LZPlayerActivityExtra[] newArray(int size) {
            return new LZPlayerActivityExtra[size];
        }
    };

    public long getVoiceId() { return voiceId; }

    public long getGroupId() { return groupId; }

    public int getVoiceSourceType() { return voiceSourceType; }

    public String getVoiceSourceData() { return voiceSourceData; }

    public int getType() { return type; }

    public boolean isReverse() { return reverse; }

    public int getPlaySource() { return playSource; }

    public int getPlaySubSource() { return playSubSource; }

    public String getPlaySubType() { return playSubType; }

    public String getTitle() { return title; }

    public int getPlayListType() { return playListType; }

    public String getImageUrl() { return imageUrl; }

    public String getJockeyId() { return jockeyId; }

    public static class Builder {
        /**
         * The builder fills this one instance in place, and build hands it out without copying.
         */
        private final LZPlayerActivityExtra extra = new LZPlayerActivityExtra();

        /**
         * These four values are required, so every built extra has them; everything else is
         * optional.
         */
        public Builder(int type, long voiceId, long groupId, boolean reverse) {
            extra.type = type;
            extra.voiceId = voiceId;
            extra.groupId = groupId;
            extra.reverse = reverse;
        }

        public Builder title(String title) { extra.title = title; return this; }

        public Builder playSource(int playSource) { extra.playSource = playSource; return this; }

        public Builder playSubSource(int playSubSource) { extra.playSubSource = playSubSource; return this; }

        public Builder playSubType(String playSubType) { extra.playSubType = playSubType; return this; }

        public Builder playListType(int playListType) { extra.playListType = playListType; return this; }

        public Builder voiceSourceType(int voiceSourceType) { extra.voiceSourceType = voiceSourceType; return this; }

        public Builder voiceSourceData(String voiceSourceData) { extra.voiceSourceData = voiceSourceData; return this; }

        public Builder imageUrl(String imageUrl) { extra.imageUrl = imageUrl; return this; }

        public Builder jockeyId(String jockeyId) { extra.jockeyId = jockeyId; return this; }

        /** The user whose voices the player lists, kept as the extra's jockey id. */
        public Builder distUserId(long userId) { extra.jockeyId = String.valueOf(userId); return this; }

        /**
         * A setter called after build still changes the returned object, and calling build twice
         * returns the same object.
         */
        public LZPlayerActivityExtra build() {
            return extra;
        }
    }
}
