package com.dorvinia.lizhifm.login.common.models.bean;

import com.dorvinia.lizhifm.network.model.BindPlatformInfo;

/**
 * The account a third platform signed in with, carried into binding a phone and completing the
 * profile.
 */
public class ThirdPlatformUserData {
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
}
