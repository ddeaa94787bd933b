/*
 * Holds one linked third-party account binding and converts it between the protobuf bindPlatform
 * message and an Android Bundle. Each constructor fills the fields from one source, and toProto
 * and toBundle write them back out. Gender and unionId are optional in both directions: gender
 * stays null when absent, and unionId is written only when non-empty.
 */
package com.dorvinia.lizhifm.network.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class BindPlatformInfo {
    /**
     * Numeric platform id, stored under the bundle key "id"; it can be set only through the
     * constructors.
     */
    private int platform;

    public String openId;
    public String token;
    public String nickname;
    public String portrait;
    public Integer gender;
    public int expiresTime;
    public long bindTime;
    public String unionId;

    private String nicknameKey = "nickname";
    private String weiboKey = "weibo";
    private String tokenKey = "token";
    private String iconKey = "icon";
    private String genderKey = "gender";
    private String expiresTimeKey = "expiresTime";
    private String expiresInKey = "expiresIn";
    private String unionIdKey = "unionId";


    public BindPlatformInfo(Bundle bundle) {
        fromBundle(bundle);
    }

    public BindPlatformInfo(LZModelsPtlbuf.bindPlatform platform) {
        fromProto(platform);
    }

    public int getPlatform() {
        return platform;
    }

    public LZModelsPtlbuf.bindPlatform toProto() {
        LZModelsPtlbuf.bindPlatform.Builder builder = LZModelsPtlbuf.bindPlatform.newBuilder();
        builder.setPlatform(getPlatform());
        // Null fields are skipped because protobuf builder setters reject null; the built message
        // then reports those fields as unset.
        if (openId != null) {
            builder.setOpenId(openId);
        }
        if (token != null) {
            builder.setToken(token);
        }
        if (nickname != null) {
            builder.setNickname(nickname);
        }
        if (portrait != null) {
            builder.setPortrait(portrait);
        }
        if (gender != null) {
            builder.setGender(gender);
        }
        builder.setExpiresTime(expiresTime);
        builder.setBindTime(bindTime);
        if (!TextUtils.isEmpty(unionId)) {
            builder.setUnionId(unionId);
        }

        return builder.build();
    }

    private void fromProto(LZModelsPtlbuf.bindPlatform platform) {
        this.platform = platform.getPlatform();
        // Unset proto string fields read back as empty strings, not null, so a later toProto sets
        // them explicitly as empty values.
        openId = platform.getOpenId();
        token = platform.getToken();
        nickname = platform.getNickname();
        portrait = platform.getPortrait();
        // hasGender keeps gender null when the message lacks it, instead of taking the default 0.
        if (platform.hasGender()) {
            gender = platform.getGender();
        }
        expiresTime = platform.getExpiresTime();
        bindTime = platform.getBindTime();
        if (platform.hasUnionId()) {
            unionId = platform.getUnionId();
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Keys mix literals and the key fields; fromBundle must read with exactly the same keys
        // for a round trip to work.
        bundle.putInt("id", this.platform);
        bundle.putString("openId", openId);
        bundle.putString("token", token);
        bundle.putString(nicknameKey, nickname);
        bundle.putString("portrait", portrait);
        if (gender != null) {
            bundle.putInt(genderKey, gender);
        }
        bundle.putInt(expiresTimeKey, expiresTime);
        bundle.putLong("bindTime", bindTime);
        if (!TextUtils.isEmpty(unionId)) {
            bundle.putString(unionIdKey, unionId);
        }
        return bundle;
    }

    private void fromBundle(Bundle bundle) {
        // Bundle.getInt and getLong return 0 for a missing key, and getString returns null, so a
        // bundle without "id" gives platform 0.
        platform = bundle.getInt("id");
        openId = bundle.getString("openId");
        token = bundle.getString("token");
        nickname = bundle.getString(nicknameKey);
        portrait = bundle.getString("portrait");
        // containsKey keeps gender null when the bundle lacks it, rather than reading 0.
        if (bundle.containsKey(genderKey)) {
            gender = bundle.getInt(genderKey);
        }
        expiresTime = bundle.getInt(expiresTimeKey);
        bindTime = bundle.getLong("bindTime");
        if (bundle.containsKey(unionIdKey)) {
            unionId = bundle.getString(unionIdKey);
        }
    }

}
