/*
 * Carries a third platform account between screens inside a Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Gender travels as its ordinal and bindPlatformInfo as a Bundle, and each has a
 * marker for null.
 */
package com.dorvinia.lizhifm.login.common.models.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.network.model.BindPlatformInfo;

/**
 * The account a third platform signed in with, carried (as a Parcelable extra) into binding a
 * phone, setting a password and completing the profile.
 */
public class ThirdPlatformUserData implements Parcelable {
    public String userId;
    public int platformId;
    public String platformName;
    public String userName;
    public String userIcon;
    public Gender gender;
    public BindPlatformInfo bindPlatformInfo;
    public int network;
    public String smsCode;
    public String token;

    public enum Gender {
        GENDER_NONE,
        GENDER_MALE,
        GENDER_FEMALE
    }

    public ThirdPlatformUserData() {
    }

    /**
     * The reads must mirror writeToParcel one for one. Adding, removing or reordering a field on
     * only one side shifts every later value.
     */
    protected ThirdPlatformUserData(Parcel in) {
        userId = in.readString();
        platformId = in.readInt();
        platformName = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        int genderIndex = in.readInt();
        // -1 is writeToParcel's marker for a null gender. Any other value indexes Gender.values(),
        // so the enum constants must keep their order.
        gender = genderIndex < 0 ? null : Gender.values()[genderIndex];
        Bundle platform = in.readBundle(getClass().getClassLoader());
        // A null Bundle stands for no platform info and restores the field as null.
        bindPlatformInfo = platform == null ? null : new BindPlatformInfo(platform);
        network = in.readInt();
        smsCode = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(platformId);
        dest.writeString(platformName);
        dest.writeString(userName);
        dest.writeString(userIcon);
        // The ordinal is written instead of the name, so reading it depends on GENDER_NONE,
        // GENDER_MALE and GENDER_FEMALE staying in that order.
        dest.writeInt(gender == null ? -1 : gender.ordinal());
        dest.writeBundle(bindPlatformInfo == null ? null : bindPlatformInfo.toBundle());
        dest.writeInt(network);
        dest.writeString(smsCode);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild instances and arrays
     * of this class.
     */
    public static final Creator<ThirdPlatformUserData> CREATOR = new Creator<ThirdPlatformUserData>() {
        @Override
        public ThirdPlatformUserData createFromParcel(Parcel in) {
            return new ThirdPlatformUserData(in);
        }

        @Override
        public ThirdPlatformUserData[] newArray(int size) {
            return new ThirdPlatformUserData[size];
        }
    };
}
