/*
 * Mutable holder for profile data gathered during registration: the bound platform and its name,
 * network, nickname, cover, gender, signature, password, and the verified SMS code with its token.
 */
package com.dorvinia.lizhifm.login.common.models.bean;

import com.dorvinia.lizhifm.network.model.BindPlatformInfo;

public class RegisterProfileData {
    public BindPlatformInfo platform;
    public String platformName;
    public int network;
    public String nickname;
    public String cover;
    public Gender gender;
    public String signature;
    public String password;
    /** The verified SMS code and its token, sent with the registration. */
    public String smsCode;
    public String token;

    @Override
    public String toString() {
        // Leaves out signature, password, SMS code, token and the platform object, printing only
        // network, platform name, nickname, cover and gender.
        return "RegisterProfileData [network=" + network
                + ", platname=" + platformName + ", nickname=" + nickname
                + ", cover=" + cover + ", gender=" + gender + "]";
    }

    public enum Gender {
        GENDER_NONE,
        GENDER_MALE,
        GENDER_FEMALE
    }
}
