/*
 * An extended user profile that combines a SimpleUser, radio id, waveband, official flag and two
 * property objects, built from protobuf by copyFrom. Parcelable writes and reads only radioId,
 * waveband and isOfficial. An unparceled instance therefore carries the empty SimpleUser and
 * property objects from the field initializers.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class UserPlus implements Parcelable {

    /**
     * simpleUser
     * 普通用户信息
     */
    public SimpleUser user = new SimpleUser();
    /**
     * radioId
     * 用户电台id
     */
    public long radioId;
    /**
     * waveband
     */
    public String waveband;
    /**
     * 是否为认证用户
     */
    public boolean isOfficial;

    /**
     * userPlusExProperty
     * 用户扩展信息
     */
    public UserPlusExProperty userPlusExProperty = new UserPlusExProperty();

    public UserPlusDetailProperty userPlusDetailProperty = new UserPlusDetailProperty();


    /**
     * user, radioId and waveband are always copied. isOfficial and the two property objects keep
     * their defaults (false, empty objects) when the message lacks them.
     */
    public static UserPlus copyFrom(LZModelsPtlbuf.userPlus copy) {
        UserPlus target = new UserPlus();
        target.user = new SimpleUser(copy.getUser());
        target.radioId = copy.getRadioId();
        target.waveband = copy.getWaveband();
        if (copy.hasIsOfficial()) {
            target.isOfficial = copy.getIsOfficial();
        }

        if (copy.hasExProperty()) {
            // UserPlusExProperty.copyFrom may return the instance cached in its storage rather
            // than a new one.
            target.userPlusExProperty = UserPlusExProperty.copyFrom(copy.getExProperty());
        }
        if (copy.hasDetailProperty()) {
            target.userPlusDetailProperty = UserPlusDetailProperty.copyFrom(copy.getDetailProperty());
        }

        return target;
    }

    public UserPlus() {
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UserPlus> CREATOR = new Parcelable.Creator<UserPlus>() {

        @Override
        public UserPlus createFromParcel(Parcel source) {
            return new UserPlus(source);
        }

        @Override
        public UserPlus[] newArray(int size) {
            return new UserPlus[size];
        }
    };


    /**
     * Reads must follow the order writeToParcel uses: long, string, then int. The int is 1 for
     * official.
     */
    protected UserPlus(Parcel in) {
        this.radioId = in.readLong();
        this.waveband = in.readString();
        this.isOfficial = in.readInt() == 1;
    }

    /**
     * Returns "" when the user, portrait or original is missing; a null file on an existing
     * original is returned as null.
     */
    public String getOriginalFile() {
        return user != null && user.portrait != null && user.portrait.original != null ? user.portrait.original.file : "";
    }

    public String getThumbFile() {
        return user != null && user.portrait != null && user.portrait.thumb != null ? user.portrait.thumb.file : "";
    }

    @Override
    public String toString() {
        // Calls user.toString() directly, so user must not be null here.
        return "UserPlus{" +
                "user=" + user.toString() +
                ", radioId=" + radioId +
                ", waveband='" + waveband + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order long, string, int must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.radioId);
        dest.writeString(this.waveband);
        dest.writeInt(this.isOfficial ? 1 : 0);
    }
}
