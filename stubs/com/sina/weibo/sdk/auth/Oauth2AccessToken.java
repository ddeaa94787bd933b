// Stand-in for the Weibo share and sign-in SDK (com.sina.weibo.sdk), which no registry serves; this device has no Weibo, so nothing is signed in or shared.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        setExpiresIn(expiresIn);
    }

    private void setExpiresIn(String expiresIn) {
        try {
            long seconds = Long.parseLong(expiresIn);
            expiresTime = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("access_token", token);
        bundle.putString("refresh_token", refreshToken);
        bundle.putString("expires_in", Long.toString(expiresTime));
        return bundle;
    }
}
