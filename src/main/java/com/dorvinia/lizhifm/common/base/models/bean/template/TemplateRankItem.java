/*
 * Rank list item holding a user, a voice id and a description. It can be built directly, from a
 * protobuf message, or back from a Parcel. Fields copy from the message only when set, so absent
 * ones stay null or 0. writeToParcel and the Parcel constructor must keep the same order (user,
 * then description, then voiceId), or every read after a mismatch shifts.
 */
package com.dorvinia.lizhifm.common.base.models.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

import me.drakeet.multitype.Item;

public class TemplateRankItem implements Item, Parcelable {
    public SimpleUser user;
    public String description;
    public long voiceId;

    public TemplateRankItem() {
    }

    public TemplateRankItem(SimpleUser user, long voiceId, String description) {
        this.user = user;
        this.voiceId = voiceId;
        this.description = description;
    }

    /**
     * The user is wrapped in a new SimpleUser only when the message carries one.
     */
    public TemplateRankItem(LZModelsPtlbuf.templateRankItem src) {
        TemplateRankItem dst = this;
        if (src.hasUser()) dst.user = new SimpleUser(src.getUser());
        if (src.hasVoiceId()) dst.voiceId = src.getVoiceId();
        if (src.hasDescription()) dst.description = src.getDescription();
    }

    /**
     * A null user written by writeParcelable reads back as null here.
     */
    protected TemplateRankItem(Parcel in) {
        user = in.readParcelable(SimpleUser.class.getClassLoader());
        description = in.readString();
        voiceId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(description);
        dest.writeLong(voiceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemplateRankItem> CREATOR = new Creator<TemplateRankItem>() {
        @Override
        public TemplateRankItem createFromParcel(Parcel in) {
            return new TemplateRankItem(in);
        }

        @Override
        public TemplateRankItem[] newArray(int size) {
            return new TemplateRankItem[size];
        }
    };
}
